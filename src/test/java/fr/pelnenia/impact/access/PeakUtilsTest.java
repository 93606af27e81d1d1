/*
 * Tests PeakUtils peak detection on small hand-built signals and images. signal() and peak() build
 * a signal that starts at 10 µs with one sample every 0.5 µs and set the threshold type to
 * ABSOLUTE, so each test changes only the mode, window, level, gain and reference. The asserts set
 * which sample each mode returns, how gain and reference move the threshold, what a result with no
 * peak holds, and how image echoes keep one peak per column or per row.
 */
package fr.pelnenia.impact.access;

import static org.junit.jupiter.api.Assertions.*;

import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;
import fr.m2m.capture.review.data.tfm.IEchoData;
import fr.pelnenia.impact.access.dataAccess.data.ARegularImageData;
import fr.pelnenia.impact.access.dataAccess.data.ARegularSignalData;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumThresholdType;

import org.junit.jupiter.api.Test;

/**
 * The detection rules the soft gates, the TOFD tools and the TFM peaks rest on.
 */
class PeakUtilsTest
{
	/** Samples from 10 µs every 0.5 µs. */
	private static ISignalData signal(float... values)
	{
		// Sample i lies at 10 + 0.5·i µs, so the first test's 11 values span 10 to 15 µs.
		return new ARegularSignalData(10, 0.5f, values.length)
		{
			@Override
			protected float getSampleValue(int sampleIndex)
			{
				return values[sampleIndex];
			}
		};
	}

	private static ISampleData peak(ISignalData signal, EnumModeDetection mode, float start, float end, float level, float gain, float ref)
	{
		return PeakUtils.computePeakData(signal, mode, start, end, level, EnumThresholdType.ABSOLUTE, gain, ref);
	}

	@Test
	void eachDetectionModePicksItsPeakOverTheThreshold()
	{
		// Over 0.45: samples 1-2, 5-6 (6 is the highest, negative) and 8-9.
		ISignalData signal = signal(0.1f, 0.5f, 0.7f, 0.4f, 0.2f, 0.6f, -0.9f, 0.3f, 0.5f, 0.8f, 0.1f);
		// PIC_MAX compares magnitudes across every run, so the negative -0.9 at sample 6 (10 + 6 ×
		// 0.5 = 13) wins over 0.8.
		ISampleData max = peak(signal, EnumModeDetection.PIC_MAX, 10, 15, 0.45f, 1, 1);
		assertEquals(-0.9f, max.getValue());
		assertEquals(13f, max.getTime());
		// PREMIER_PIC keeps the highest sample of the first run over the level, which is 0.7 at
		// sample 2, and not the first crossing 0.5.
		ISampleData first = peak(signal, EnumModeDetection.PREMIER_PIC, 10, 15, 0.45f, 1, 1);
		assertEquals(0.7f, first.getValue());
		assertEquals(11f, first.getTime());
		ISampleData last = peak(signal, EnumModeDetection.DERNIER_PIC, 10, 15, 0.45f, 1, 1);
		assertEquals(0.8f, last.getValue());
		assertEquals(14.5f, last.getTime());
		// FRONT_MAX gives the largest peak's value with the time of its run's first crossing: that
		// run begins at sample 5, so 12.5 and not 13.
		ISampleData maxFront = peak(signal, EnumModeDetection.FRONT_MAX, 10, 15, 0.45f, 1, 1);
		assertEquals(-0.9f, maxFront.getValue());
		assertEquals(12.5f, maxFront.getTime());
		// PREMIER_FRONT pairs the first run's peak 0.7 with that run's first sample over 0.45,
		// which is sample 1 at 10.5.
		ISampleData firstFront = peak(signal, EnumModeDetection.PREMIER_FRONT, 10, 15, 0.45f, 1, 1);
		assertEquals(0.7f, firstFront.getValue());
		assertEquals(10.5f, firstFront.getTime());
		// The window keeps the samples from 11 to 12 only.
		assertEquals(0.7f, peak(signal, EnumModeDetection.PIC_MAX, 11, 12, 0, 1, 1).getValue());
	}

	@Test
	void thresholdComparesTheGainedAmplitudeWithTheLevelTimesTheReference()
	{
		ISignalData signal = signal(0.2f, -0.3f, 0.1f);
		// With gain 1, the magnitudes 0.2, 0.3 and 0.1 all stay under 0.5. The result is invalid,
		// and its time is positive infinity rather than NaN.
		ISampleData none = peak(signal, EnumModeDetection.PIC_MAX, 10, 11, 0.5f, 1, 1);
		assertFalse(none.isValid());
		assertEquals(Float.POSITIVE_INFINITY, none.getTime());
		// Gain 2 raises -0.3 to 0.6, which is over 0.5, yet the returned value is still the raw
		// -0.3: gain only enters the comparison.
		ISampleData gained = peak(signal, EnumModeDetection.PIC_MAX, 10, 11, 0.5f, 2, 1);
		assertEquals(-0.3f, gained.getValue());
		assertEquals(10.5f, gained.getTime());
		// Reference 2 raises the threshold to 0.5 × 2 = 1, which 0.6 does not reach.
		assertFalse(peak(signal, EnumModeDetection.PIC_MAX, 10, 11, 0.5f, 2, 2).isValid());
		assertFalse(PeakUtils.computePeakData(null, EnumModeDetection.PIC_MAX, 10, 11, 0, EnumThresholdType.ABSOLUTE, 1, 1).isValid());
	}

	@Test
	void echoesTakeThePeakOfEachColumnOrRow()
	{
		// Columns 10 mm apart, rows 5 mm apart: column 0 = 0.1 0.8 0.2, column 1 = 0.1 0.2 0.3.
		float[][] values = { { 0.1f, 0.8f, 0.2f }, { 0.1f, 0.2f, 0.3f } };
		// The image has 2 columns and 3 rows, so pixel (c, r) lies at 10·c mm across and 5·r mm
		// down.
		ARegularImageData image = new ARegularImageData(2, 3, 10, 5)
		{
			@Override
			protected float getPixelValue(int columnIndex, int rowIndex)
			{
				return values[columnIndex][rowIndex];
			}
		};
		// This gives one pixel per column. Column 0 peaks at 0.8 on row 1, so its vertical
		// coordinate is 5. Column 1 tops out at 0.3, under 0.5, so its pixel holds 0 with a NaN
		// coordinate.
		IEchoData rows = PeakUtils.computeRowEchoData(image, EnumModeDetection.PIC_MAX, 0.5f, EnumThresholdType.ABSOLUTE, 1, 1);
		assertEquals(2, rows.getPixels().size());
		assertEquals(0.8f, rows.getPixels().get(0).getValue());
		assertEquals(5f, rows.getPixels().get(0).getVerticalCoord());
		assertEquals(0f, rows.getPixels().get(1).getValue());
		assertTrue(Float.isNaN(rows.getPixels().get(1).getVerticalCoord()));
		// This gives one pixel per row at level 0.25. Row 0 (0.1, 0.1) has no peak and gets NaN.
		// Row 1 takes 0.8 from column 0, and row 2 takes 0.3 from column 1 at 10 mm.
		IEchoData columns = PeakUtils.computeColumnEchoData(image, EnumModeDetection.PIC_MAX, 0.25f, EnumThresholdType.ABSOLUTE, 1, 1);
		assertEquals(3, columns.getPixels().size());
		assertEquals(0.8f, columns.getPixels().get(1).getValue());
		assertEquals(0f, columns.getPixels().get(1).getHorizontalCoord());
		assertEquals(0.3f, columns.getPixels().get(2).getValue());
		assertEquals(10f, columns.getPixels().get(2).getHorizontalCoord());
		assertTrue(Float.isNaN(columns.getPixels().get(0).getHorizontalCoord()));
	}
}
