package fr.m2m.capture.review;

import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.m2m.capture.review.salvo.ITfmArea;
import fr.m2m.capture.review.scan.EAxisDirection;
import fr.m2m.capture.review.scan.IScan;
import fr.m2m.capture.review.specimen.EGeometryType;
import fr.m2m.capture.review.transducer.ITransducer;

/**
 * This class is an implementation of the corresponding interface and
 * its parent class.
 * It provides a read-only access to the data required to define the profile
 * area of an Automatic Total Focusing Method recording.
 */
public class AtfmProfileAreaImpl extends ATfmAreaImpl implements ITfmArea {

	private final ATFM atfm;
	private final ITransducer transducer;
	private final IScan scan;

	/**
	 * Constructor used to build the object
	 *
	 * @param atfm
	 * @param transducer
	 * @param scan
	 */
	public AtfmProfileAreaImpl(ATFM atfm, ITransducer transducer, IScan scan) {
		this.atfm = atfm;
		this.transducer = transducer;
		this.scan = scan;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public double getSkew() {
		// At this time, a zero skew is for ATFMs
		return 0.0;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public double getTilt() {
		// The offset is treated as an arc length on the circle of the given radius, so offset
		// divided by radius is an angle in radians. For example, 10 mm on a 100 mm radius gives
		// 0.1 rad, about 5.73 degrees. With an infinite radius the quotient is zero, so the tilt
		// is zero.
		return Math.toDegrees(this.getOffset() / this.getRadius());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public double getWidth() {
		return this.atfm.getZoneProfileWidth();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public double getHeight() {
		return this.atfm.getZoneProfileHeight();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public double getHorizontalStep() {
		// N pixels span N - 1 intervals, so 20 mm over 11 pixels gives a 2 mm step. A count of 1
		// divides by zero.
		return this.getWidth() / (atfm.getZoneProfileFtpInfo().getCountOfPixelX() - 1);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public double getVerticalStep() {
		return this.getHeight() / (atfm.getZoneProfileFtpInfo().getCountOfPixelY() - 1);
	}

	/**
	 * This getter give access to the offset of the area from the
	 * specimen surface on the scan axis.
	 *
	 * @return the profile area offset in mm.
	 */
	@Override
	protected double getOffset() {
		return this.atfm.getZoneProfileXOffset();
	}

	/**
	 * This getter give access to the depth of the area.
	 *
	 * @return the profile area depth in mm.
	 */
	@Override
	protected double getDepth() {
		return this.atfm.getZoneProfileDepth();
	}

	/**
	 * This getter give access to the radius of the circle in which the
	 * profile of wave propagation is included.
	 * It will be infinite for a 2D acquisition.
	 *
	 * @return the radius of the circle in which the recording is included in mm.
	 */
	@Override
	protected double getRadius() {
		// The radius is finite only on a cylinder whose THETA axis matches the transducer
		// orientation. That means the main axis with an orientation of 0 modulo 180, or the second
		// axis with 90 modulo 180. The orientation is compared with exact floating equality.
		if ((this.scan.getInspectedGeometry(transducer).type() == EGeometryType.CYLINDER)
				&& ((this.scan.getMainAxisDirection() == EAxisDirection.THETA) && (MathUtil.modulo(this.scan.getTransducerOrientation(transducer), 0.0, 180.0) == 0.0) || (this.scan.getSecondAxisDirection() == EAxisDirection.THETA) && (MathUtil.modulo(this.scan.getTransducerOrientation(transducer), 0.0, 180.0) == 90.0))) {
			return this.scan.getInspectedGeometry(transducer).asCylinder().getExternalRadius();
		}
		// All other cases count as flat, which makes the tilt zero.
		return Double.POSITIVE_INFINITY;
	}

}
