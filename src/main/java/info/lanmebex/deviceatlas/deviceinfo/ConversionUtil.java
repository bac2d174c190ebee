package info.lanmebex.deviceatlas.deviceinfo;

class ConversionUtil {
  private static final int BYTES_IN_BLOCK = 512;
  private static final int BYTES_IN_MEGABYTE = 1024 * 1024;

  /**
   * Assumes 512-byte blocks: 8 blocks give 4096 bytes.
   */
  public static long blocksToBytes(long blockCount) {
    return blockCount * BYTES_IN_BLOCK;
  }

  /**
   * Integer division truncates: 1,572,864 bytes give 1, not 1.5.
   */
  public static long bytesToMegabytes(long bytes) {
    return bytes / BYTES_IN_MEGABYTE;
  }
}
