/*
 * Builds the main menu: a large framed play button on the right and a self-running game demo in
 * the top-left corner. The play button redraws a green triangle icon after every released or
 * pressed frame drawing. A tap calls Listener.onPlayClick, if a listener is set, and then plays
 * the sound. The demo's field comes from a FieldVariantsProvider given a time-seeded Random, and
 * onResume swaps in a new field. The demo only animates if the owner schedules getTickingRunnable
 * repeatedly.
 */
package org.mivenor.studios.consolelife.menu;

import android.graphics.Color;

import java.util.Random;

import org.mivenor.studios.consolelife.FieldVariantsProvider;
import org.mivenor.studios.consolevisual.components.Component;
import org.mivenor.studios.consolevisual.components.FramedButton;
import org.mivenor.studios.consolevisual.menu.Menu;
import org.mivenor.studios.consolevisual.menu.MenuManager;
import org.mivenor.studios.consolevisual.sound.SoundsManager;

public class MainMenu extends Menu {
    private GameDemo gameDemo;
    private Listener listener;
    private FieldVariantsProvider fieldsProvider;
    public MainMenu(MenuManager menuManager, SoundsManager soundsManager) {
        super(menuManager);
        FramedButton playButton = new FramedButton(layer, 20, 1, 34, 14) {
            @Override
            protected void drawReleased(int c1, int r1, int c2, int r2) {
                super.drawReleased(c1, r1, c2, r2);
                // The icon is drawn after the frame so it ends up on top of whatever the frame
                // drawing wrote, in both button states.
                drawIcon();
            }

            @Override
            protected void drawPressed(int c1, int r1, int c2, int r2) {
                super.drawPressed(c1, r1, c2, r2);
                drawIcon();
            }

            private void drawIcon() {
                layer.setColor(Color.GREEN);
                // Ten rows are drawn from column 25, row 3. They cover rows 3–12, and the widest
                // rows reach column 29, inside the button's columns 20–34.
                String[] playIcon = new String[] {
                        "*",
                        "**",
                        "* *",
                        "*  *",
                        "*   *",
                        "*   *",
                        "*  *",
                        "* *",
                        "**",
                        "*"
                };
                layer.drawArray(25, 3, playIcon);
            }
        };
        playButton.setOnClickListener(new Component.OnClickListener() {
            @Override
            public void onClick(Component component) {
                if (listener != null) {
                    listener.onPlayClick();
                }
                soundsManager.play("button");
            }
        });
        playButton.setBorderColor(Color.BLUE).setBorderPressedColor(Color.YELLOW);
        layer.addComponent(playButton);
        fieldsProvider = new FieldVariantsProvider(menuManager.getView().getContext(),
                new Random(System.currentTimeMillis()));
        gameDemo = new GameDemo(layer, 0, 0, 17, 17);
        gameDemo.setField(fieldsProvider.getField());
        layer.addComponent(gameDemo);
    }

    public void onResume() {
        // Each resume asks the provider for a new field, replacing the one the demo had been
        // advancing.
        gameDemo.setField(fieldsProvider.getField());
    }

    public Runnable getTickingRunnable() {
        // The returned object is the demo itself. Each run() call advances and redraws one
        // generation, so the caller sets the animation speed by how often it runs it.
        return gameDemo;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onPlayClick();
    }
}
