/*
 * Packs the configured fields into a bit stream with BitWriter, and SdkUtils2.encode turns the
 * resulting bytes into a string. Callers set the public fields, add day values through addDay,
 * call lock to choose the extended layout, and then call build. build checks that every boxed
 * field is set and that a layout mode is chosen before it writes anything.
 */
package com.bribetra.sdk.util.encoding;

import com.bribetra.sdk.util.AssetUtil;
import com.bribetra.sdk.util.SdkUtils2;

import strings.StringDecoder;

import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public final class PayloadEncoder {

	private Set<Integer> days = new HashSet<>();
	private Set<Integer> flagSet = new HashSet<>();
	public Boolean active = null;
	public Date endDate = null;
	public String label = null;
	public Date max = null;
	public Integer count = null;
	public Integer code = null;
	public Integer limit = null;
	public Integer min = null;
	public Integer score = null;
	public int flags = 0;
	public Set<BitRange> ranges = new HashSet<>();
	private boolean legacy;
	private boolean extended;

	/**
	 * Ecrit, pour chaque valeur de 1 à p_end, un bit indiquant sa présence
	 * dans l'ensemble.
	 */
	private static void writeDayBits(final BitWriter p_writer,
									 final int p_end,
									 final Set<Integer> p_days) {
		// Writes exactly p_end bits, one for each value from 1 upward, so set members outside
		// 1..p_end are not encoded; with p_end 24 and {1,3}, the output is 101 followed by 21
		// zeros.
		for (int i = 1; i <= p_end; i++) {
			if (p_days.contains(i)) {
				p_writer.writeBit(1);
			} else {
				p_writer.writeBit(0);
			}
		}
	}

	/**
	 * Ecrit une chaîne alphabétique en majuscule en code manipulable par
	 * l'Encodeur.
	 */
	private static void writeLetters(final BitWriter p_writer,
									 final String p_label) {
		for (int i = 0; i < p_label.length(); i++) {
			int c = p_label.charAt(i);
			// Only 65..90, the ASCII letters A to Z, are accepted, and an empty label writes no
			// bits.
			if (c < 65 || c > 90) {
				throw new IllegalArgumentException(StringDecoder.decode(""));
			}
			// The letter becomes 0..25 in six bits, so C (67) is written as 2.
			int n = c - 65;
			p_writer.writeBits(n, 6);
		}
	}

	/**
	 * Ecrit une date en code manipulable par l'Encodeur.
	 */
	private static void writeDate(final BitWriter p_writer,
								  final Date p_Date) {
		// Dividing milliseconds by 100 gives tenths of a second, which are rounded and stored in
		// 36 bits; 1234 ms becomes 12.34, then 12.
		final double deciseconds = p_Date.getTime() / 100d;
		p_writer.writeBits(Math.round(deciseconds), 36);
	}

	private static void requireNonNull(final String p_fieldName,
									   final Object p_value) {
		if (p_value == null) {
			throw new IllegalStateException(String.format(Locale.US, StringDecoder.decode(""), p_fieldName));
		}
	}

	public final PayloadEncoder addDay(final int p_day) {
		// Only values 1..24 are accepted, which matches the 24 day bits written by build.
		if (p_day > 0 && p_day <= 24) {
			this.days.add(p_day);
			return this;
		}
		throw new IllegalArgumentException(StringDecoder.decode(""));
	}

	public final void lock() {
		if (this.legacy) {
			throw new IllegalStateException(StringDecoder.decode(""));
		}
		this.extended = true;
	}

	public final String build() {
		requireNonNull(StringDecoder.decode(""), this.min);
		requireNonNull(StringDecoder.decode(""), this.max);
		requireNonNull(StringDecoder.decode(""), this.endDate);
		requireNonNull(StringDecoder.decode(""), this.count);
		requireNonNull(StringDecoder.decode(""), this.limit);
		requireNonNull(StringDecoder.decode(""), this.code);
		requireNonNull(StringDecoder.decode(""), this.label);
		requireNonNull(StringDecoder.decode(""), this.score);
		if (!(this.extended || this.legacy)) {
			throw new IllegalStateException(StringDecoder.decode(""));
		} else if (this.extended) {
			requireNonNull(StringDecoder.decode(""), this.active);
		}
		// The order and width of each write define the layout, so reordering them changes the
		// encoded output.
		BitWriter writer = new BitWriter();
		writer.writeBits(this.min, 6);
		writeDate(writer, this.max);
		writeDate(writer, this.endDate);
		writer.writeBits(this.count, 12);
		writer.writeBits(this.limit, 12);
		writer.writeBits(this.code, 6);
		writeLetters(writer, this.label);
		writer.writeBits(this.score, 12);
		writeDayBits(writer, 24, this.days);
		writer.writeBits(this.flags, 16);
		if (this.legacy) {
			writer.writeBit(0);
			writeDayBits(writer, this.flags, this.flagSet);
		}
		if (this.extended) {
			writer.writeBit(1);
			writer.writeBit(this.active ? 1 : 0);
			writer.writeBits(this.ranges.size(), 12);
			int end;
			for (BitRange range : this.ranges) {
				// A range with equal ends writes flag 0 and one 16-bit value (7..7 takes 17 bits),
				// and any other range writes flag 1, start and end (5..9 takes 33 bits).
				if (range.start == range.end) {
					writer.writeBit(0);
					end = range.start;
				} else {
					writer.writeBit(1);
					writer.writeBits(range.start, 16);
					end = range.end;
				}
				writer.writeBits(end, 16);
			}
		}
		return SdkUtils2.encode(
				AssetUtil.toBytes(writer.buffer),
				StringDecoder.decode(""));
	}

	/**
	 * Both ends default to 25, so an untouched range encodes as the single value 25.
	 */
	public static final class BitRange {
		int start = 25;
		public int end = 25;
	}

}
