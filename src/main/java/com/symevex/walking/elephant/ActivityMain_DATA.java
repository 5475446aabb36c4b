/*
 * Serializable main-screen data holding one Configuration of switches, spinner positions and
 * screen percentages. The nested class is Serializable too, because serializing this object also
 * writes its config field.
 */
package com.symevex.walking.elephant;

import com.symevex.android42.activity.J42Data_Activity;

import java.io.Serializable;

/** The main screen's saved settings. */
public class ActivityMain_DATA extends J42Data_Activity {
    public static class Configuration implements Serializable {
        public boolean isShowAnimalImage = true;
        public boolean isAnimalSound = true;
        public boolean isGlassImage = true;
        public boolean isGlassSound = true;
        /** Glass spinner position, 0..8. */
        public int glassNumber = 0;
        /** Speed spinner position, 0..3. */
        public int animalSpeed = 1;
        /** Style spinner position, 0..2. */
        public int animalStyle = 0;
        /** Percentages of the screen: image size, start and finish height of the walk. */
        public float imageSizePercent = 50f;
        public float positionStartPercentY = 50f;
        public float positionFinishPercentY = 50f;
    }

    /**
     * A new instance starts with images and sounds on, speed position 1, and size and heights at
     * half the screen.
     */
    public Configuration config = new Configuration();
}
