package com.bribetra.sdk.util.encoding;

// Collects bits, most significant first, as a text of '0' and '1'.
final class BitWriter {
    final StringBuilder buffer = new StringBuilder();

    void writeBit(int bit) {
        this.buffer.append(bit == 0 ? '0' : '1');
    }

    /**
     * Writes the low count bits, high bit first: value 5 with count 4 gives 0101.
     */
    void writeBits(long value, int count) {
        for (int i = count - 1; i >= 0; i--) {
            this.writeBit((int) ((value >> i) & 1L));
        }
    }
}
