/*
 * Plays the board on a bordered area of a character layer, with a play/pause button and speed
 * buttons placed to its right. The console view calls run once per tick. While running, run stores
 * the current field in a short history and advances one generation; if the result matches any
 * stored field, it reports EMPTY_FIELD or PERIODIC_CONFIGURATION to the listener and pauses. Every
 * tick ends with a redraw. Taps toggle cells only while paused, and the speed buttons only forward
 * to the listener.
 */
package org.mivenor.studios.consolelife;

import android.content.Context;
import android.graphics.Color;

import java.util.LinkedList;

import org.mivenor.studios.consolevisual.CharLayer;
import org.mivenor.studios.consolevisual.components.Component;
import org.mivenor.studios.consolevisual.components.SimpleButton;

public class Game implements Runnable {

    private static final int HISTORY_SIZE = 50;
    private static final int RESIDENT_COLOR = Color.CYAN;
    private static final int BOUNDS_COLOR = Color.DKGRAY;
    private final CharLayer charLayer;
    /**
     * The border runs from left,top to right-1,bottom-1 and the cells sit inside it, so the field
     * is two smaller each way. With 0,0,34,18 the border spans 34x18 chars and the field is 32x16.
     */
    private int left, top, right, bottom;
    private Field field;
    private boolean paused = true;
    private LinkedList<Field> history = new LinkedList<>();
    private static final char BOUNDS_CHAR = '#';
    private Listener listener;
    private final SimpleButton btnPlay;
    public Game(CharLayer charLayer, int left, int top, int right, int bottom, Context context) {
        this.charLayer = charLayer;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.field = new Field(right - left - 2, bottom - top - 2);
        // Only draw runs here, because paused starts true; btnPlay is not yet assigned at this
        // point.
        run();
        btnPlay = new SimpleButton<>(charLayer, right, top, right + 3, top + 3);
        btnPlay.setOnClickListener(new Component.OnClickListener() {
            @Override
            public void onClick(Component component) {
                // The button's text doubles as the state: the text set by pause means paused, so a
                // click resumes, and any other text means a click pauses.
                if (btnPlay.getText().equals("\u25B6"))
                    resume();
                else
                    pause();
            }
        });
        btnPlay.setText("\u25B6").setTextColor(Color.GREEN).setTextPressedColor(Color.YELLOW);
        charLayer.addComponent(btnPlay);

        SimpleButton btnSpeedUp = new SimpleButton<>(charLayer, right, top + 3, right + 3, top + 5);
        btnSpeedUp.setOnClickListener(new Component.OnClickListener() {
            @Override
            public void onClick(Component component) {
                if (listener != null)
                    listener.onSpeedUp();
            }
        });
        btnSpeedUp.setText("+").setTextPressedColor(Color.YELLOW);
        charLayer.addComponent(btnSpeedUp);

        // The speed label is drawn vertically between the "+" and "-" buttons
        String speedText = context.getString(R.string.speed);
        for (int i = 0; i < speedText.length(); i++)
            charLayer.setChar(right + 1, top + 6 + i, speedText.charAt(i));

        SimpleButton btnSpeedDown = new SimpleButton<>(charLayer, right, top + 11, right + 3, top + 13);
        btnSpeedDown.setOnClickListener(new Component.OnClickListener() {
            @Override
            public void onClick(Component component) {
                if (listener != null)
                    listener.onSpeedDown();
            }
        });
        btnSpeedDown.setText("-").setTextPressedColor(Color.YELLOW);
        charLayer.addComponent(btnSpeedDown);
    }

    private void draw() {
        charLayer.setColor(BOUNDS_COLOR);
        charLayer.drawRect(left, top, right - 1, bottom - 1, BOUNDS_CHAR, false);
        charLayer.setColor(RESIDENT_COLOR);
        charLayer.drawArray(left + 1, top + 1, this.field.asArray());
    }

    @Override
    public void run() {
        if (!paused) {
            // The field is stored before advancing, so the new field is also compared with its own
            // predecessor; a board that no longer changes is caught one tick after it appears.
            history.offer(this.field);
            this.field = field.nextStep();
            // A repeated configuration means the game can no longer change
            for (Field historyItem : history)
                if (historyItem.equals(this.field) && listener != null) {
                    boolean isEmpty = this.field.isEmpty();
                    listener.onGameEnd(isEmpty ? EndGameReason.EMPTY_FIELD : EndGameReason.PERIODIC_CONFIGURATION);
                    pause();
                    break;
                }
            // Trimming after the check leaves at most 50 past fields between ticks, so only
            // repeats within that window end the game.
            if (history.size() > HISTORY_SIZE)
                history.poll();
        }
        draw();
    }

    public boolean onTapDown(int x, int y) {
        if (!paused)
            return false;
        // Accepts only cells strictly inside the border; with left 0 and right 34, x from 1 to 32
        // maps to cell 0 to 31.
        if (x > left && y > top && x < right - 1 && y < bottom - 1) {
            field.inverseChar(x - left - 1, y - top - 1);
            draw();
            charLayer.invalidate();
        }
        // Returns true whenever paused, even for taps outside the field, and false while running.
        return true;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }



    private void pause() {
        paused = true;
        btnPlay.setText("\u25B6").setTextColor(Color.GREEN).draw();
    }

    private void resume() {
        paused = false;
        btnPlay.setText("\u25A0").setTextColor(Color.RED);
    }

    public interface Listener{
        void onGameEnd(EndGameReason reason);
        void onSpeedUp();
        void onSpeedDown();
    }


    
}
