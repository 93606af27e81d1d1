/*
 * Exposes the size and placement of one reconstruction area described by an FTP object. The scan
 * and transducer are read only to decide whether the area lies on a curved surface. Offset, depth
 * and radius are supplied to ATfmAreaImpl, and the tilt is derived from offset and radius.
 */
package fr.m2m.capture.review;

import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.FTP;
import fr.m2m.capture.review.salvo.ITfmArea;
import fr.m2m.capture.review.scan.EAxisDirection;
import fr.m2m.capture.review.scan.IScan;
import fr.m2m.capture.review.specimen.EGeometryType;
import fr.m2m.capture.review.transducer.ITransducer;

public class TfmAreaImpl extends ATfmAreaImpl implements ITfmArea
{
	/**
	 * access to the user model (Gekko related stuff; files written by the acquisition)
	 */
	private final FTP ftp;

	private final ITransducer transducer;

	private final IScan scan;

	public TfmAreaImpl(FTP ftp, ITransducer transducer, IScan scan)
	{
		this.ftp = ftp;
		this.transducer = transducer;
		this.scan = scan;
	}

	@Override
	public double getWidth()
	{
		return this.ftp.getLargeur();
	}

	@Override
	public double getHeight()
	{
		return this.ftp.getHauteur();
	}

	@Override
	public double getSkew()
	{
		return this.ftp.getSkewAngle();
	}

	@Override
	public double getTilt()
	{
		// Treats the offset as an arc on a surface of that radius. An offset of 10 on a radius of
		// 100 gives 0.1 rad, about 5.73 degrees. An infinite radius gives 0.
		return Math.toDegrees(getOffset() / getRadius());
	}

	public double getHorizontalStep()
	{
		// n pixels span n-1 gaps, so a width of 20 over 11 pixels gives a step of 2; the vertical
		// step follows the same rule.
		return getWidth() / (this.ftp.getFtpInfo().getCountOfPixelX() - 1);
	}

	public double getVerticalStep()
	{
		return getHeight() / (this.ftp.getFtpInfo().getCountOfPixelY() - 1);
	}

	@Override
	protected double getOffset()
	{
		return this.ftp.getOffsetX();
	}

	@Override
	protected double getDepth()
	{
		double depth;

		// A TOP origin adds half the height to getProfondeur, so both cases return the depth of
		// the area's centre; for example 5 plus 10/2 gives 10.
		switch (this.ftp.getOrigin())
		{
			case TOP:
				depth = this.ftp.getProfondeur() + this.ftp.getHauteur() / 2.0;
				break;

			case CENTER:
				depth = this.ftp.getProfondeur();
				break;

			default:
				throw new UnsupportedOperationException();
		}
		return depth;
	}

	@Override
	protected double getRadius()
	{
		// the area is curved only on a cylinder scanned around its circumference
		if (this.scan.getInspectedGeometry(this.transducer).type() == EGeometryType.CYLINDER
				&& (this.scan.getMainAxisDirection() == EAxisDirection.THETA && MathUtil.modulo(this.scan.getTransducerOrientation(this.transducer), 0.0, 180.0) == 0.0 ||
						this.scan.getSecondAxisDirection() == EAxisDirection.THETA && MathUtil.modulo(this.scan.getTransducerOrientation(this.transducer), 0.0, 180.0) == 90.0))
		{
			// Curvature applies only when the main axis is THETA and the orientation is a multiple
			// of 180, or the second axis is THETA and the orientation reduces to 90 modulo 180
			// (for example 270). Any other setup gets an infinite radius, which makes the tilt
			// zero.
			return this.scan.getInspectedGeometry(this.transducer).asCylinder().getExternalRadius();
		}
		return Double.POSITIVE_INFINITY;
	}
}
