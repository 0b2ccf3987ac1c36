/*
 * Builds the game-over overlay on the menu's character layer: a '+' frame, a centred magenta
 * title, a wrapped explanation picked from the end reason, and a home button and a restart button.
 * Each button tap first calls the matching Listener method, if a listener has been set through
 * setListener, and then plays the "button" sound. Until setListener is called, taps only play the
 * sound.
 */
package org.mivenor.studios.consolelife.menu;

import android.content.Context;
import android.graphics.Color;

import org.mivenor.studios.consolelife.EndGameReason;
import org.mivenor.studios.consolelife.R;
import org.mivenor.studios.consolevisual.components.Component;
import org.mivenor.studios.consolevisual.components.MultilineText;
import org.mivenor.studios.consolevisual.components.SimpleButton;
import org.mivenor.studios.consolevisual.menu.Menu;
import org.mivenor.studios.consolevisual.menu.MenuManager;
import org.mivenor.studios.consolevisual.sound.SoundsManager;

public class EndGameOverlay extends Menu {
    private Listener listener;
    public EndGameOverlay(MenuManager menuManager, SoundsManager soundsManager, EndGameReason reason) {
        super(menuManager);
        Context context = menuManager.getView().getContext();

        // The frame spans columns 8–26 and rows 2–11. drawRect then overwrites the inside with
        // spaces, so the text and buttons are drawn onto blank cells.
        layer.drawRect(8, 2, 26, 11, '+');

        layer.setColor(Color.MAGENTA);
        String title = getContext().getString(R.string.game_over);
        // Centres the title: (cols - length + 1) / 2 rounds an odd leftover space to the right.
        // With 40 columns and a 9-character title, (40 - 9 + 1) / 2 = 16.
        layer.print((layer.getCols() - title.length() + 1) / 2, 4, title);

        MultilineText multilineText = new MultilineText(layer, 11, 6, 25, 8);
        // Only EMPTY_FIELD gets the empty-field text; every other reason falls through to the
        // periodic-configuration text.
        multilineText.setTextColor(Color.DKGRAY).setParagraphOffset(2).setText(
                reason == EndGameReason.EMPTY_FIELD ?
                        context.getString(R.string.field_empty) :
                        context.getString(R.string.periodic_configuration));
        layer.addComponent(multilineText);

        SimpleButton homeButton = new SimpleButton<>(layer, 14, 8, 17, 10);
        homeButton.setText("<").setTextColor(Color.GREEN).setTextPressedColor(Color.YELLOW);
        homeButton.setOnClickListener(new Component.OnClickListener() {
            @Override
            public void onClick(Component component) {
                if (listener != null) {
                    listener.onHomeClick();
                }
                // The sound plays after the callback and whether or not a listener is set.
                soundsManager.play("button");
            }
        });
        layer.addComponent(homeButton);

        SimpleButton restartButton = new SimpleButton<>(layer, 19, 8, 22, 10);
        restartButton.setText("\u21bb").setTextColor(Color.GREEN).setTextPressedColor(Color.YELLOW);
        restartButton.setOnClickListener(new Component.OnClickListener() {
            @Override
            public void onClick(Component component) {
                if (listener != null) {
                    listener.onRestartClick();
                }
                soundsManager.play("button");
            }
        });
        layer.addComponent(restartButton);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onHomeClick();
        void onRestartClick();
    }
}
