/*
 * Shows the instructions overlay: a '+' frame holding the set-initial text in dark grey and a
 * blue-framed OK button below it. Pressing OK plays the "button" sound and then asks the menu
 * manager to close, which dismisses the overlay. The button needs no listener from outside,
 * because the closing is wired directly to the MenuManager passed in.
 */
package org.mivenor.studios.consolelife.menu;

import android.content.Context;
import android.graphics.Color;

import org.mivenor.studios.consolelife.R;
import org.mivenor.studios.consolevisual.components.Component;
import org.mivenor.studios.consolevisual.components.FramedButton;
import org.mivenor.studios.consolevisual.components.MultilineText;
import org.mivenor.studios.consolevisual.menu.Menu;
import org.mivenor.studios.consolevisual.menu.MenuManager;
import org.mivenor.studios.consolevisual.sound.SoundsManager;

public class InstructionsOverlay extends Menu {
    public InstructionsOverlay(MenuManager menuManager, SoundsManager soundsManager) {
        super(menuManager);
        Context context = menuManager.getView().getContext();

        // The frame spans columns 9–28 and rows 2–10. The text occupies rows 4–6 and the button
        // rows 7–9, all inside that frame.
        layer.drawRect(9, 2, 28, 10, '+');

        MultilineText multilineText = new MultilineText(layer, 11, 4, 26, 6);
        multilineText.setText(context.getString(R.string.set_initial)).setTextColor(Color.DKGRAY);
        layer.addComponent(multilineText);

        FramedButton framedButton = new FramedButton(layer, 17, 7, 20, 9);
        framedButton.setText(context.getString(R.string.ok)).setBorderColor(Color.BLUE).setBorderPressedColor(Color.YELLOW);
        framedButton.setOnClickListener(new Component.OnClickListener() {
            @Override
            public void onClick(Component component) {
                soundsManager.play("button");
                // The sound is started before the close call, so it is not skipped when the
                // overlay goes away.
                menuManager.close();
            }
        });
        layer.addComponent(framedButton);
    }
}
