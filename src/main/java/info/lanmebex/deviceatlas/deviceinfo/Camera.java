package info.lanmebex.deviceatlas.deviceinfo;

/**
 * One camera: its largest size in pixels, where it faces and whether it has a flash.
 */
class Camera {
    final int widthPixels;
    final int heightPixels;
    final double megaPixels;
    final String facing;
    final boolean hasFlash;

    Camera(int widthPixels, int heightPixels, String facing, boolean hasFlash) {
        this.widthPixels = widthPixels;
        this.heightPixels = heightPixels;
        // The double cast avoids int overflow; 4000 × 3000 gives 12.0.
        this.megaPixels = widthPixels * (double) heightPixels / 1000000;
        this.facing = facing;
        this.hasFlash = hasFlash;
    }
}
