package fr.m2m.capture.review;

import fr.pelnenia.impact.uimodel.CodeurMeca;
import fr.pelnenia.impact.uimodel.ConfigSondeTRL;
import fr.pelnenia.impact.uimodel.DepthRange;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Range;
import fr.pelnenia.impact.uimodel.SoundpathRange;
import fr.pelnenia.impact.uimodel.Threshold;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.m2m.capture.review.gate.ERangeType;
import fr.m2m.capture.review.gate.IDepthRange;
import fr.m2m.capture.review.gate.IRange;
import fr.m2m.capture.review.gate.ISoundPathRange;
import fr.m2m.capture.review.gate.IThreshold;
import fr.m2m.capture.review.gate.dto.SoundPathRangeDTO;
import fr.m2m.capture.review.salvo.ISalvo;
import fr.m2m.capture.review.scanner.IScanner;
import fr.m2m.capture.review.specimen.EGeometryType;
import fr.m2m.capture.review.specimen.ICylinder;
import fr.m2m.capture.review.specimen.IMaterial;
import fr.m2m.capture.review.specimen.ISpecimen;
import fr.m2m.capture.review.transducer.IProbe;
import fr.m2m.capture.review.transducer.ITransducer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds the read-only views of the model objects: specimen, transducer, scanner, threshold and
 * range.
 */
public final class ObjectFactory
{
	private ObjectFactory()
	{
	}

	/**
	 * A cylinder (CYLINDRE) is seen as an {@link ICylinder}, any other Piece as a plate.
	 */
	public static ISpecimen createSpecimen(Piece piece)
	{
		IMaterial material = new MaterialImpl(piece.getLongitudinalVelocity(), piece.getTransverseVelocity());
		switch (piece.getGeometry())
		{
			case CYLINDRE:
				return new CylinderImpl(material, piece.getExternalRadius());

			case PLAN:
				return new PlateImpl(material);

			default:
				throw new UnsupportedOperationException();
		}
	}

	/**
	 * A TRL probe holds two elements in one housing, the first emitting and the last receiving: it
	 * gets two probes. Any other transducer gets one; a TOFD or pitch-catch pair is built as two
	 * transducers, one per probe.
	 *
	 * @param specimenMaterial the material the transducer inspects
	 */
	public static ITransducer createTransducer(Transducer transducer, IMaterial specimenMaterial)
	{
		List<IProbe> probes = new ArrayList<IProbe>();
		probes.add(new ProbeImpl());
		if (transducer.getSonde().getConfigurationSonde() instanceof ConfigSondeTRL)
		{
			probes.add(new ProbeImpl());
		}
		return new TransducerImpl(transducer, Collections.unmodifiableList(probes));
	}

	/**
	 * @return the model of a transducer built by {@link #createTransducer(Transducer, IMaterial)}
	 */
	static Transducer getModel(ITransducer transducer)
	{
		return ((TransducerImpl)transducer).transducer;
	}

	public static IScanner createScanner(CodeurMeca codeur)
	{
		return new ScannerImpl();
	}

	public static IThreshold createThreshold(Threshold threshold)
	{
		return new ThresholdImpl(threshold.getLevel());
	}

	/**
	 * A sound path range keeps its start and end times. A depth range becomes one start and end
	 * time per shot of the salvo: the depth over the cosine of the shot angle, over half the
	 * velocity (time = depth / (speed / 2000)). For example, 10 mm at 60° and 5000 m/s give 8 µs.
	 *
	 * @param salvo the salvo of the gate, one of this package's salvos
	 */
	public static IRange createRange(Range range, ISalvo salvo)
	{
		if (range instanceof SoundpathRange)
		{
			return new SoundPathRangeDTO(range.getStart(), range.getEnd());
		}
		else if (range instanceof DepthRange)
		{
			Rafale rafale = ((ASalvoImpl)salvo).rafale;
			List<Double> startTimes = new ArrayList<Double>();
			List<Double> endTimes = new ArrayList<Double>();
			for (double shotAngle : rafale.getShotAngle())
			{
				double timePerMm = 2000.0 / (rafale.getSpecimenVelocity() * Math.cos(Math.toRadians(shotAngle)));
				startTimes.add(range.getStart() * timePerMm);
				endTimes.add(range.getEnd() * timePerMm);
			}
			return new DepthRangeImpl(Collections.unmodifiableList(startTimes), Collections.unmodifiableList(endTimes));
		}
		else
		{
			throw new UnsupportedOperationException();
		}
	}

	private static class MaterialImpl implements IMaterial
	{
		private final double longitudinalVelocity;

		private final double transverseVelocity;

		MaterialImpl(double longitudinalVelocity, double transverseVelocity)
		{
			this.longitudinalVelocity = longitudinalVelocity;
			this.transverseVelocity = transverseVelocity;
		}

		@Override
		public double getLongitudinalVelocity()
		{
			return this.longitudinalVelocity;
		}

		@Override
		public double getTransverseVelocity()
		{
			return this.transverseVelocity;
		}
	}

	private static class PlateImpl implements ISpecimen
	{
		private final IMaterial material;

		PlateImpl(IMaterial material)
		{
			this.material = material;
		}

		@Override
		public EGeometryType type()
		{
			return EGeometryType.PLATE;
		}

		@Override
		public ICylinder asCylinder()
		{
			return null;
		}

		@Override
		public IMaterial getMaterial()
		{
			return this.material;
		}
	}

	private static class CylinderImpl implements ICylinder
	{
		private final IMaterial material;

		private final double externalRadius;

		CylinderImpl(IMaterial material, double externalRadius)
		{
			this.material = material;
			this.externalRadius = externalRadius;
		}

		@Override
		public EGeometryType type()
		{
			return EGeometryType.CYLINDER;
		}

		@Override
		public ICylinder asCylinder()
		{
			return this;
		}

		@Override
		public IMaterial getMaterial()
		{
			return this.material;
		}

		@Override
		public double getExternalRadius()
		{
			return this.externalRadius;
		}
	}

	/**
	 * A probe is known by its identity: the salvos find their transducer by the probes it holds.
	 */
	private static class ProbeImpl implements IProbe
	{
	}

	private static class TransducerImpl implements ITransducer
	{
		private final Transducer transducer;

		private final List<IProbe> probes;

		TransducerImpl(Transducer transducer, List<IProbe> probes)
		{
			this.transducer = transducer;
			this.probes = probes;
		}

		@Override
		public List<IProbe> getProbes()
		{
			return this.probes;
		}
	}

	private static class ScannerImpl implements IScanner
	{
	}

	private static class ThresholdImpl implements IThreshold
	{
		private final double level;

		ThresholdImpl(double level)
		{
			this.level = level;
		}

		@Override
		public double getLevel()
		{
			return this.level;
		}
	}

	private static class DepthRangeImpl implements IDepthRange
	{
		private final List<Double> startTimes;

		private final List<Double> endTimes;

		DepthRangeImpl(List<Double> startTimes, List<Double> endTimes)
		{
			this.startTimes = startTimes;
			this.endTimes = endTimes;
		}

		@Override
		public ERangeType type()
		{
			return ERangeType.DEPTH;
		}

		@Override
		public ISoundPathRange asSoundpathRange()
		{
			return null;
		}

		@Override
		public IDepthRange asDepthRange()
		{
			return this;
		}

		@Override
		public List<Double> getStartTimes()
		{
			return this.startTimes;
		}

		@Override
		public List<Double> getEndTimes()
		{
			return this.endTimes;
		}
	}
}
