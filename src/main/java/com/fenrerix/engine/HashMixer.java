package com.fenrerix.engine;

/**
 * Affine string-hash mixer. Combines `String.hashCode()` with a seed and a multiplier.
 */
public abstract class HashMixer {
  /**
   * Overflow wraps silently in int arithmetic; e.g. hash 1, seed 2, modulus 3 gives 9.
   */
  public static int combine(String text, int seed, int modulus) {
    return (text.hashCode() + seed) * modulus;
  }
}
