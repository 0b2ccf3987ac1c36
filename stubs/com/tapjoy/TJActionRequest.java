package com.tapjoy;

/**
 * Stand-in for an ad's purchase or reward request; the stand-in SDK never makes one.
 */
public interface TJActionRequest {
}
