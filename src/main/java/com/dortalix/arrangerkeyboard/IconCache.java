/*
 * Decodes the key icons into static bitmap arrays and keeps drawable ids for each semitone of an
 * octave. The constructor fills everything and registers itself as the shared instance. When none
 * exists yet, the static getters build one from ActivityMain's application context. Bitmap getters
 * read a compact table: slots 0 to 6 hold the seven numbered icons and slot 7 the gray one.
 * Resource-id getters read per-semitone tables, where slots 1, 3, 6, 8 and 10 hold the gray icon.
 */
package com.dortalix.arrangerkeyboard;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Loads the key icon bitmaps and maps them to the twelve keys of an octave.
 */

class IconCache {
    private final Context context;
    private final Resources resources;
    /**
     * Compact tables shared by all instances. Only slots 0 to 7 are decoded, so slots 8 to 11 stay
     * null. Each new IconCache replaces both arrays.
     */
    public static Bitmap[] primaryBitmaps, secondaryBitmaps;
    /**
     * Per-semitone tables that reuse the compact bitmaps, so no icon is decoded twice. No getter
     * in this class returns them.
     */
    Bitmap[] primaryKeyBitmaps, secondaryKeyBitmaps;
    /**
     * Drawable ids per semitone: numbered icons 1 to 7 sit at slots 0, 2, 4, 5, 7, 9 and 11, and
     * the gray variant fills the other five.
     */
    int[] primaryResourceIds, secondaryResourceIds;

    private static IconCache instance;

    public IconCache(Context context) {
        this.context = context;
        this.resources = this.context.getResources();

        // Registering here lets the static getters call the constructor without keeping its
        // result.
        instance = this;

        primaryBitmaps = new Bitmap[12];
        secondaryBitmaps = new Bitmap[12];
        primaryKeyBitmaps = new Bitmap[12];
        secondaryKeyBitmaps = new Bitmap[12];

        primaryResourceIds = new int[12];
        secondaryResourceIds = new int[12];

        primaryResourceIds[0] = R.drawable.icon_key_1;
        primaryResourceIds[1] = R.drawable.icon_key_gray_primary;
        primaryResourceIds[2] = R.drawable.icon_key_2;
        primaryResourceIds[3] = R.drawable.icon_key_gray_primary;
        primaryResourceIds[4] = R.drawable.icon_key_3;
        primaryResourceIds[5] = R.drawable.icon_key_4;
        primaryResourceIds[6] = R.drawable.icon_key_gray_primary;
        primaryResourceIds[7] = R.drawable.icon_key_5;
        primaryResourceIds[8] = R.drawable.icon_key_gray_primary;
        primaryResourceIds[9] = R.drawable.icon_key_6;
        primaryResourceIds[10] = R.drawable.icon_key_gray_primary;
        primaryResourceIds[11] = R.drawable.icon_key_7;

        secondaryResourceIds[0] = R.drawable.icon_key_1_secondary;
        secondaryResourceIds[1] = R.drawable.icon_key_gray_secondary;
        secondaryResourceIds[2] = R.drawable.icon_key_2_secondary;
        secondaryResourceIds[3] = R.drawable.icon_key_gray_secondary;
        secondaryResourceIds[4] = R.drawable.icon_key_3_secondary;
        secondaryResourceIds[5] = R.drawable.icon_key_4_secondary;
        secondaryResourceIds[6] = R.drawable.icon_key_gray_secondary;
        secondaryResourceIds[7] = R.drawable.icon_key_5_secondary;
        secondaryResourceIds[8] = R.drawable.icon_key_gray_secondary;
        secondaryResourceIds[9] = R.drawable.icon_key_6_secondary;
        secondaryResourceIds[10] = R.drawable.icon_key_gray_secondary;
        secondaryResourceIds[11] = R.drawable.icon_key_7_secondary;

        primaryBitmaps[0] = BitmapFactory.decodeResource(resources, R.drawable.icon_key_1);
        secondaryBitmaps[0] = BitmapFactory.decodeResource(resources, R.drawable.icon_key_1_secondary);
        primaryBitmaps[1] = BitmapFactory.decodeResource(resources, R.drawable.icon_key_2);
        secondaryBitmaps[1] = BitmapFactory.decodeResource(resources, R.drawable.icon_key_2_secondary);
        primaryBitmaps[2] = BitmapFactory.decodeResource(resources, R.drawable.icon_key_3);
        secondaryBitmaps[2] = BitmapFactory.decodeResource(resources, R.drawable.icon_key_3_secondary);
        primaryBitmaps[3] = BitmapFactory.decodeResource(resources, R.drawable.icon_key_4);
        secondaryBitmaps[3] = BitmapFactory.decodeResource(resources, R.drawable.icon_key_4_secondary);
        primaryBitmaps[4] = BitmapFactory.decodeResource(resources, R.drawable.icon_key_5);
        secondaryBitmaps[4] = BitmapFactory.decodeResource(resources, R.drawable.icon_key_5_secondary);
        primaryBitmaps[5] = BitmapFactory.decodeResource(resources, R.drawable.icon_key_6);
        secondaryBitmaps[5] = BitmapFactory.decodeResource(resources, R.drawable.icon_key_6_secondary);
        primaryBitmaps[6] = BitmapFactory.decodeResource(resources, R.drawable.icon_key_7);
        secondaryBitmaps[6] = BitmapFactory.decodeResource(resources, R.drawable.icon_key_7_secondary);
        // Slot 7 holds the gray icon that the per-semitone table reuses for all five in-between
        // keys.
        primaryBitmaps[7] = BitmapFactory.decodeResource(resources, R.drawable.icon_key_gray_primary);
        secondaryBitmaps[7] = BitmapFactory.decodeResource(resources, R.drawable.icon_key_gray_secondary);

        // Example: semitone 4 takes compact slot 2 (icon_key_3), semitone 5 takes slot 3
        // (icon_key_4), and semitone 6 takes the gray slot 7.
        primaryKeyBitmaps[0] = primaryBitmaps[0];
        secondaryKeyBitmaps[0] = secondaryBitmaps[0];
        primaryKeyBitmaps[1] = primaryBitmaps[7];
        secondaryKeyBitmaps[1] = secondaryBitmaps[7];
        primaryKeyBitmaps[2] = primaryBitmaps[1];
        secondaryKeyBitmaps[2] = secondaryBitmaps[1];
        primaryKeyBitmaps[3] = primaryBitmaps[7];
        secondaryKeyBitmaps[3] = secondaryBitmaps[7];
        primaryKeyBitmaps[4] = primaryBitmaps[2];
        secondaryKeyBitmaps[4] = secondaryBitmaps[2];
        primaryKeyBitmaps[5] = primaryBitmaps[3];
        secondaryKeyBitmaps[5] = secondaryBitmaps[3];
        primaryKeyBitmaps[6] = primaryBitmaps[7];
        secondaryKeyBitmaps[6] = secondaryBitmaps[7];
        primaryKeyBitmaps[7] = primaryBitmaps[4];
        secondaryKeyBitmaps[7] = secondaryBitmaps[4];
        primaryKeyBitmaps[8] = primaryBitmaps[7];
        secondaryKeyBitmaps[8] = secondaryBitmaps[7];
        primaryKeyBitmaps[9] = primaryBitmaps[5];
        secondaryKeyBitmaps[9] = secondaryBitmaps[5];
        primaryKeyBitmaps[10] = primaryBitmaps[7];
        secondaryKeyBitmaps[10] = secondaryBitmaps[7];
        primaryKeyBitmaps[11] = primaryBitmaps[6];
        secondaryKeyBitmaps[11] = secondaryBitmaps[6];
    }

    public static IconCache getInstance(Context context) {
        // The context is used only when the first instance is made; later calls ignore it.
        if (instance == null) {
            instance = new IconCache(context);
        }

        return instance;
    }

    public static Bitmap getPrimaryBitmap(int index) {
        // Builds the cache from ActivityMain's application context when none exists. The
        // constructor stores itself in instance, so the result need not be kept.
        if (instance == null) {
            new IconCache(ActivityMain.getInstance().getApplicationContext());
        }

        // Reads the compact array, so index 7 gives the gray icon and 8 to 11 give null.
        // getPrimaryResourceId instead indexes by semitone.
        return primaryBitmaps[index];
    }

    public static int getPrimaryResourceId(int index) {
        if (instance == null) {
            new IconCache(ActivityMain.getInstance().getApplicationContext());
        }

        // Any index outside 0 to 11 throws ArrayIndexOutOfBoundsException.
        return instance.primaryResourceIds[index];
    }

    public static Bitmap getSecondaryBitmap(int index) {
        if (instance == null) {
            new IconCache(ActivityMain.getInstance().getApplicationContext());
        }

        // Uses the same compact indexing as getPrimaryBitmap.
        return secondaryBitmaps[index];
    }

    public static int getSecondaryResourceId(int index) {
        if (instance == null) {
            new IconCache(ActivityMain.getInstance().getApplicationContext());
        }

        // Uses the same per-semitone indexing as getPrimaryResourceId.
        return instance.secondaryResourceIds[index];
    }

}
