/*
 * Holds one process-wide clock offset, which adjustedTimeMillis adds to the wall clock, and offers
 * integer statistics over latency-style arrays. getInstance creates the single instance on first
 * use. median, the percentile methods and interquartileMean sort the caller's array in place.
 */
package com.obrazo.sdk.trafficprofile;

import java.util.Arrays;
import java.util.List;

public class TrafficStatistics {

    private long offset = 0;

    private TrafficStatistics() {}

    /**
     * totalBytes * 8 is done in int arithmetic, and the divisor is 1024*1024. For example,
     * 1,048,576 bytes over 1000 ms gives 8388608 / 1.0 / 1048576 = 8.0.
     */
    public double toMbps(int totalBytes, long time) {
        return totalBytes * 8 / (time / (float) 1000) / (float) (1024*1024);
    }

    public int difference(int a, int b) {
        return b - a;
    }

    /**
     * An empty array returns Integer.MIN_VALUE.
     */
    public int max(int[] arr) {
        int max = Integer.MIN_VALUE;

        for (int num : arr) {
            if (num > max) {
                max = num;
            }
        }

        return max;
    }

    /**
     * Adding through double means a total beyond the int range clamps at the int limits instead of
     * wrapping. The mean is truncated, and an empty array throws ArithmeticException.
     */
    public int mean(int[] values) {
        int runningTotal = 0;

        for (int value: values) {
            runningTotal = (int) ((double) runningTotal + value);
        }

        return runningTotal / values.length;
    }

    /**
     * An even size averages the two middle values with truncation, so 1,2,3,4 gives 2.
     */
    public int median(int[] array) {
        Arrays.sort(array);
        int size = array.length;
        int median;
        if (size % 2 == 0) {
            median = (array[size / 2 - 1] + array[size / 2]) / 2;
        } else {
            median = array[size / 2];
        }
        return median;
    }

    /**
     * An empty array returns Integer.MAX_VALUE.
     */
    public int min(int[] arr) {
        int min = Integer.MAX_VALUE;

        for (int num : arr) {
            if (num < min) {
                min = num;
            }
        }

        return min;
    }

    /**
     * Nearest-rank index ceil(0.1 * n) - 1, so n = 25 gives index 2; an empty array gives index -1
     * and throws.
     */
    public int tenthPercentile(int[] arr) {
        Arrays.sort(arr);

        double percentile = 0.1;
        int index = (int) Math.ceil(percentile * arr.length) - 1;
        return arr[index];
    }

    /**
     * Index ceil(0.9 * n) - 1, so n = 25 gives index 22 and n = 10 gives index 8.
     */
    public int ninetiethPercentile(int[] arr) {
        Arrays.sort(arr);

        double percentile = 0.9;
        int index = (int) Math.ceil(percentile * arr.length) - 1;
        return arr[index];
    }

    /**
     * Truncates, so 1 of 3 gives 33. A zero fullValue gives an infinity or NaN in double, which
     * the cast turns into an int limit or 0.
     */
    public int percentOf(int part, int fullValue) {
        double percents = ((double)part / fullValue) * 100;
        return (int)percents;
    }

    public long adjustedTimeMillis() {
        return System.currentTimeMillis() + offset;
    }

    /**
     * Averages the sorted entries from index ceil(n/4) up to, but not including, ceil(3n/4): n = 8
     * averages indexes 2 to 5. An n of 0 or 1 leaves no entries, and the method returns 0.
     */
    public int interquartileMean(int[] data){
        Arrays.sort(data);

        int lower = (int) Math.ceil(data.length * 0.25);
        int upper = (int) Math.ceil(data.length * 0.75);
        int sum = 0;

        for (int i = lower; i < upper; i++) {
            sum += data[i];
        }
        int n = upper - lower;
        if (n == 0)
            return 0;
        return sum / n;
    }

    /**
     * Gives one fewer element than the input, so [10, 15, 12] gives [5, 3].
     */
    public int[] absoluteDifferences(int[] array) {
        if (array == null || array.length < 2) {
            throw new IllegalArgumentException("Latency array must contain at least two elements.");
        }

        int[] result = new int[array.length - 1];
        for (int i = 1; i < array.length; i++) {
            result[i - 1] = Math.abs(array[i] - array[i - 1]);
        }
        return result;
    }

    public static synchronized TrafficStatistics getInstance() {
        if (instance == null) {
            instance = new TrafficStatistics();
        }
        return instance;
    }
    private static TrafficStatistics instance;

    /**
     * Replaces the offset rather than adding to it.
     */
    public void setOffset(long offset) {
        this.offset = offset;
    }

    public int[] toIntArray(List<Integer> list) {
        int[] array = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            array[i] = list.get(i);
        }
        return array;
    }
}
