package fr.m2m.capture.review;

import fr.pelnenia.impact.access.CaptureInspectionPropertyManager;
import fr.m2m.capture.review.platform.IHardware;

/**
 * The acquisition unit, as the inspection properties of the acquisition name it.
 */
public class HardwareImpl implements IHardware
{
	private final CaptureInspectionPropertyManager inspectionPropertyManager;

	public HardwareImpl(CaptureInspectionPropertyManager inspectionPropertyManager)
	{
		this.inspectionPropertyManager = inspectionPropertyManager;
	}

	@Override
	public String getName()
	{
		return this.inspectionPropertyManager.getPlateformInfoProperties().getProductType().name();
	}
}
