/*
 * Loads each text grid in the assets folder "variants" as a 17x17 Field and hands out a random
 * one. Each file is read as 15 rows of 15 chars, and any char other than a space becomes a
 * resident. Cells are shifted by one, so the outer ring of the field stays empty.
 */
package org.mivenor.studios.consolelife;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

public class FieldVariantsProvider {

    private final Random random;
    private ArrayList<Field> variants;
    private static final int FIELD_WIDTH = 15;
    private static final int FIELD_HEIGHT = 15;


    public FieldVariantsProvider(Context context, Random random) {
        this.random = random;
        AssetManager assetManager = context.getAssets();
        try {
            String[] files = assetManager.list("variants");
            variants = new ArrayList<>(files.length);
            for (String filename : files) {
                // Each row holds FIELD_WIDTH chars plus a line break; the last row has no break
                char[] chars = new char[(FIELD_WIDTH + 1) * FIELD_HEIGHT - 1];
                try (InputStreamReader reader = new InputStreamReader(assetManager.open("variants/" + filename))) {
                    reader.read(chars, 0, chars.length);
                }
                // The field gets a one-cell empty margin on each side
                Field field = new Field(FIELD_WIDTH + 2, FIELD_HEIGHT + 2);
                for (int x = 0; x < FIELD_WIDTH; x++)
                    for (int y = 0; y < FIELD_HEIGHT; y++)
                        if (chars[y * (FIELD_WIDTH + 1) + x] != ' ')
                            field.inverseChar(x + 1, y + 1);
                variants.add(field);
            }
        } catch (IOException ignored) {

        }
    }

    /**
     * Needs at least one loaded variant, because nextInt throws for a bound of 0. The stored Field
     * itself is returned, so toggling its cells alters that variant for later calls.
     */
    public Field getField() {
        return variants.get(random.nextInt(variants.size()));
    }
}
