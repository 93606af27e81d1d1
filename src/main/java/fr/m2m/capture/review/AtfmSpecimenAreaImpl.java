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
 * It provides a read-only access to the data required to define the specimen
 * area of an Automatic Total Focusing Method recording.
 */
public class AtfmSpecimenAreaImpl extends ATfmAreaImpl implements ITfmArea {
	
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
	public AtfmSpecimenAreaImpl(ATFM atfm, ITransducer transducer, IScan scan) {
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
		// The angle is offset over radius, in degrees. For example, 5 mm on a 50 mm radius gives
		// 0.1 rad, about 5.73 degrees. An infinite radius gives zero tilt.
		return Math.toDegrees(this.getOffset() / this.getRadius());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public double getWidth() {
		return this.atfm.getZoneInspectionWidth();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public double getHeight() {
		return this.atfm.getZoneInspectionHeight();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public double getHorizontalStep() {
		// The step uses the inspection zone pixel count minus one, because N pixels cover N - 1
		// gaps. For example, 30 mm with 16 pixels gives 2 mm. A single pixel divides by zero.
		return this.getWidth() / (atfm.getZoneInspectionFtpInfo().getCountOfPixelX() - 1);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public double getVerticalStep() {
		return this.getHeight() / (atfm.getZoneInspectionFtpInfo().getCountOfPixelY() - 1);
	}

	/**
	 * This getter give access to the offset of the area from the 
	 * specimen surface on the scan axis. 
	 * 
	 * @return the specimen area offset in mm.
	 */
	@Override
	protected double getOffset() {
		return this.atfm.getZoneInspectionXOffset();
	}

	/**
	 * This getter give access to the depth of the area.
	 * 
	 * @return the specimen area depth in mm.
	 */
	@Override
	protected double getDepth() {
		return this.atfm.getZoneInspectionDepth();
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
		// The radius is finite only on a cylinder with THETA on the main axis at an orientation of
		// 0 modulo 180, or on the second axis at 90 modulo 180. Both orientation tests use exact
		// floating equality.
		if ((this.scan.getInspectedGeometry(transducer).type() == EGeometryType.CYLINDER) && 
			((this.scan.getMainAxisDirection() == EAxisDirection.THETA) && (MathUtil.modulo(this.scan.getTransducerOrientation(transducer), 0.0, 180.0) == 0.0) || 
			(this.scan.getSecondAxisDirection() == EAxisDirection.THETA) && (MathUtil.modulo(this.scan.getTransducerOrientation(transducer), 0.0, 180.0) == 90.0))) {
			return this.scan.getInspectedGeometry(transducer).asCylinder().getExternalRadius();
		}
		// Any other geometry or orientation is treated as flat, so the tilt is zero.
		return Double.POSITIVE_INFINITY;
	}

	
}
