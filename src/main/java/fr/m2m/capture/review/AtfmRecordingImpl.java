package fr.m2m.capture.review;

import fr.pelnenia.impact.access.HardwareInfoProperties;
import fr.pelnenia.impact.access.dataAccess.AtfmProfilDataAccess;
import fr.pelnenia.impact.access.dataAccess.FtpDataAccess;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.capture.review.data.tfm.IEchoData;
import fr.m2m.capture.review.salvo.IAtfmRecording;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.TriggerCacheAccess;

import java.io.IOException;
import java.util.Set;

/**
 * Recording of an ATFM salvo. The images and echoes of the specimen area are image 29 of the
 * salvo in the data file, read through an {@link FtpDataAccess}; the surface profile is the
 * profile of image 30 (the profile area), read through an {@link AtfmProfilDataAccess}. These are
 * the gate ids of the areas' depth palettes. Each area is centred on its offset and depth.
 */
public class AtfmRecordingImpl extends TfmSalvoImpl.FtpRecording implements IAtfmRecording
{
	/**
	 * id in the data file of the profile area
	 */
	static final int PROFILE_IMAGE_ID = 30;

	/**
	 * id in the data file of the specimen area
	 */
	static final int SPECIMEN_IMAGE_ID = 29;

	private final AtfmProfilDataAccess profilDataAccess;

	public AtfmRecordingImpl(int salvoId, Rafale rafale, IFrameAccess frameAccess, Set<Integer> triggerIds, HardwareInfoProperties hwInfoProperties)
	{
		super(createSpecimenDataAccess(salvoId, rafale, frameAccess, hwInfoProperties), triggerIds);
		ATFM atfm = ImpactTools.getBalayageATFM(rafale);
		this.profilDataAccess = new AtfmProfilDataAccess(frameAccess, new TriggerCacheAccess(frameAccess), hwInfoProperties, salvoId, PROFILE_IMAGE_ID,
				(float)(atfm.getZoneProfileXOffset() - atfm.getZoneProfileWidth() / 2.0), (float)(atfm.getZoneProfileXOffset() + atfm.getZoneProfileWidth() / 2.0),
				(float)(atfm.getZoneProfileDepth() - atfm.getZoneProfileHeight() / 2.0), (float)(atfm.getZoneProfileDepth() + atfm.getZoneProfileHeight() / 2.0),
				atfm.getZoneProfileFtpInfo().getCountOfPixelX(), atfm.getZoneProfileFtpInfo().getCountOfPixelY(), (float)atfm.getWaterHeight(), (float)rafale.getSpecimenVelocity());
	}

	private static FtpDataAccess createSpecimenDataAccess(int salvoId, Rafale rafale, IFrameAccess frameAccess, HardwareInfoProperties hwInfoProperties)
	{
		ATFM atfm = ImpactTools.getBalayageATFM(rafale);
		return new FtpDataAccess(frameAccess, new TriggerCacheAccess(frameAccess), hwInfoProperties, salvoId, SPECIMEN_IMAGE_ID,
				(float)(atfm.getZoneInspectionXOffset() - atfm.getZoneInspectionWidth() / 2.0), (float)(atfm.getZoneInspectionXOffset() + atfm.getZoneInspectionWidth() / 2.0),
				(float)(atfm.getZoneInspectionDepth() - atfm.getZoneInspectionHeight() / 2.0), (float)(atfm.getZoneInspectionDepth() + atfm.getZoneInspectionHeight() / 2.0),
				atfm.getZoneInspectionFtpInfo().getCountOfPixelX(), atfm.getZoneInspectionFtpInfo().getCountOfPixelY(), (float)rafale.getSpecimenVelocity(), Float.MAX_VALUE);
	}

	/**
	 * @throws IllegalArgumentException for a trigger that is not one of the acquisition's
	 */
	@Override
	public IEchoData getProfile(int triggerId) throws IOException
	{
		checkTrigger(triggerId);
		return this.profilDataAccess.getDistanceEchoData(triggerId);
	}
}
