package fr.m2m.capture.review;

import fr.pelnenia.impact.access.HardwareInfoProperties;
import fr.pelnenia.impact.access.dataAccess.FtpDataAccess;
import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.GatePalette;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.SalvoPalette;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.capture.review.colorMap.IColorMap;
import fr.m2m.capture.review.data.tfm.IEchoData;
import fr.m2m.capture.review.data.tfm.IImageData;
import fr.m2m.capture.review.salvo.ESalvoType;
import fr.m2m.capture.review.salvo.IAtfmSalvo;
import fr.m2m.capture.review.salvo.IStandardSalvo;
import fr.m2m.capture.review.salvo.ITfmArea;
import fr.m2m.capture.review.salvo.ITfmRecording;
import fr.m2m.capture.review.salvo.ITfmSalvo;
import fr.m2m.capture.review.scan.IScan;
import fr.m2m.capture.review.transducer.IProbe;
import fr.m2m.capture.review.transducer.ITransducer;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.TriggerCacheAccess;
import fr.m2m.resources.AcquisitionInfoProperties;

import java.io.IOException;
import java.util.List;
import java.util.Set;

/**
 * Salvo recorded with the Total Focusing Method: one area, imaged at each trigger. The images and
 * echoes of the area are image 0 of the salvo in the data file, and its depth colour map is the
 * gate palette of that id.
 */
public class TfmSalvoImpl extends ASalvoImpl implements ITfmSalvo
{
	/**
	 * id of the area's image in the data file and of its depth palette
	 */
	static final int IMAGE_ID = 0;

	/**
	 * caches
	 */
	private TfmAreaImpl area;

	private IColorMap valueColorMap;

	private IColorMap depthColorMap;

	private ITfmRecording recording;

	public TfmSalvoImpl(int salvoId, Impact impact, Rafale rafale, IFrameAccess frameAccess, Set<Integer> triggerIds, HardwareInfoProperties hwInfoProperties, AcquisitionInfoProperties acqInfoProperties, IProbe emitter, IProbe receiver, IScan scan, List<ITransducer> transducers)
	{
		super(salvoId, impact, rafale, frameAccess, triggerIds, hwInfoProperties, acqInfoProperties, emitter, receiver, scan, transducers);
	}

	@Override
	public ITfmArea getArea()
	{
		if (this.area == null)
		{
			// The area is seen by the transducer that receives the salvo.
			ITransducer receiverTransducer = this.transducers.stream().filter(transducer -> transducer.getProbes().contains(this.receiver)).findAny().get();
			this.area = new TfmAreaImpl(ImpactTools.getBalayageFTP(this.rafale), receiverTransducer, this.scan);
		}
		return this.area;
	}

	@Override
	public IColorMap getValueColorMap()
	{
		if (this.valueColorMap == null)
		{
			SalvoPalette palette = ImpactTools.findSalvoPalette(this.impact, this.salvoId);
			if (palette != null)
			{
				this.valueColorMap = toColorMap(palette.getAmpColorMap());
			}
		}
		return this.valueColorMap;
	}

	@Override
	public IColorMap getDepthColorMap()
	{
		if (this.depthColorMap == null)
		{
			GatePalette palette = ImpactTools.findGatePalette(this.impact, this.salvoId, IMAGE_ID);
			if (palette != null)
			{
				this.depthColorMap = toColorMap(palette.getDepthColorMap());
			}
		}
		return this.depthColorMap;
	}

	@Override
	public ITfmRecording getRecording()
	{
		if (this.recording == null)
		{
			// The area is centred on its offset and depth: the image spans half its width and
			// height on each side of them.
			FTP ftp = ImpactTools.getBalayageFTP(this.rafale);
			TfmAreaImpl tfmArea = (TfmAreaImpl)getArea();
			FtpDataAccess ftpDataAccess = new FtpDataAccess(this.frameAccess, new TriggerCacheAccess(this.frameAccess), this.hwInfoProperties, this.salvoId, IMAGE_ID,
					(float)(tfmArea.getOffset() - ftp.getLargeur() / 2.0), (float)(tfmArea.getOffset() + ftp.getLargeur() / 2.0),
					(float)(tfmArea.getDepth() - ftp.getHauteur() / 2.0), (float)(tfmArea.getDepth() + ftp.getHauteur() / 2.0),
					ftp.getFtpInfo().getCountOfPixelX(), ftp.getFtpInfo().getCountOfPixelY(), (float)this.rafale.getSpecimenVelocity(), Float.MAX_VALUE);
			this.recording = new FtpRecording(ftpDataAccess, this.triggerIds);
		}
		return this.recording;
	}

	/**
	 * Only discrete and gradient colour maps are known; another mode throws.
	 */
	private static IColorMap toColorMap(ColorMap colorMap)
	{
		switch (colorMap.getColorMode())
		{
			case DISCRETE:
				return new DiscreteColorMapImpl(colorMap);

			case GRADIENT:
				return new LinearColorMapImpl(colorMap);

			default:
				throw new UnsupportedOperationException();
		}
	}

	@Override
	public ESalvoType type()
	{
		return ESalvoType.TFM;
	}

	@Override
	public IStandardSalvo asStandardSalvo()
	{
		return null;
	}

	@Override
	public ITfmSalvo asTfmSalvo()
	{
		return this;
	}

	@Override
	public IAtfmSalvo asAtfmSalvo()
	{
		return null;
	}

	/**
	 * Images and echoes of an area, read through an {@link FtpDataAccess}.
	 */
	static class FtpRecording implements ITfmRecording
	{
		private final FtpDataAccess ftpDataAccess;

		private final Set<Integer> triggerIds;

		FtpRecording(FtpDataAccess ftpDataAccess, Set<Integer> triggerIds)
		{
			this.ftpDataAccess = ftpDataAccess;
			this.triggerIds = triggerIds;
		}

		/**
		 * @throws IllegalArgumentException for a trigger that is not one of the acquisition's
		 */
		@Override
		public IImageData getImage(int triggerId) throws IOException
		{
			checkTrigger(triggerId);
			return this.ftpDataAccess.getImageData(triggerId);
		}

		/**
		 * @throws IllegalArgumentException for a trigger that is not one of the acquisition's
		 */
		@Override
		public IEchoData getHorizontalEcho(int triggerId) throws IOException
		{
			checkTrigger(triggerId);
			return this.ftpDataAccess.getDistanceEchoData(triggerId);
		}

		/**
		 * @throws IllegalArgumentException for a trigger that is not one of the acquisition's
		 */
		@Override
		public IEchoData getVerticalEcho(int triggerId) throws IOException
		{
			checkTrigger(triggerId);
			return this.ftpDataAccess.getDepthEchoData(triggerId);
		}

		/**
		 * A snapshot exposes only its first frame, even when the data file holds more.
		 */
		protected void checkTrigger(int triggerId)
		{
			if (!this.triggerIds.contains(triggerId))
			{
				throw new IllegalArgumentException("Unknown trigger " + triggerId);
			}
		}
	}
}
