/*
 * Opens a capture acquisition folder and exposes its hardware, transducers, salvos, scan, scanner,
 * report and frame trigger ids through IAcquisition. The constructor does the eager work in a
 * fixed order. It rejects incompatible versions, then loads the Impact model and the optional job
 * details. It validates the model against the acquisition info properties and picks the emulated
 * platform from the recorded product type. Only then does it open the data file through the HAL
 * and load the optional indications. Every other view is built lazily on first request and cached
 * in a field, and getSalvos and getScan pull in the specimen, transducers, trigger ids and
 * transducer-to-salvo map as they need them. close releases the frame access that all those views
 * share.
 */
package fr.m2m.capture.review;

import fr.pelnenia.impact.access.CaptureInspectionPropertyManager;
import fr.pelnenia.impact.core.utils.io.ICompatibleVersionInfo;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFile;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFileController;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.CodeurMeca;
import fr.pelnenia.impact.uimodel.CodeurTemps;
import fr.pelnenia.impact.uimodel.ConfigSondePitchCatch;
import fr.pelnenia.impact.uimodel.ConfigSondeSimple;
import fr.pelnenia.impact.uimodel.ConfigSondeTOFD;
import fr.pelnenia.impact.uimodel.ConfigSondeTRL;
import fr.pelnenia.impact.uimodel.ConfigurationSonde;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Indications;
import fr.pelnenia.impact.uimodel.JobDetails;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.TrajectoryAxis;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;
import fr.pelnenia.impact.uimodel.TrajectoryTimeAxis;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.Transducers;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.InvalidModelException;
import fr.pelnenia.impact.util.ModelImpactFileHelper;
import fr.pelnenia.impact.util.ModelVersionning;
import fr.pelnenia.impact.util.coherency.ModelCoherency;
import fr.m2m.capture.review.adapter.CaptureReviewAdapterFactory;
import fr.m2m.capture.review.exception.CaptureAcqCorruptedException;
import fr.m2m.capture.review.platform.IHardware;
import fr.m2m.capture.review.salvo.ISalvo;
import fr.m2m.capture.review.scan.IScan;
import fr.m2m.capture.review.scanner.IScanner;
import fr.m2m.capture.review.specimen.IMaterial;
import fr.m2m.capture.review.specimen.ISpecimen;
import fr.m2m.capture.review.transducer.IProbe;
import fr.m2m.capture.review.transducer.ITransducer;
import fr.m2m.hal.IHAL;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.exceptions.HALDataFileCorruptedException;
import fr.m2m.hal.exceptions.HALInvalidDataException;
import fr.m2m.hal.platform.EnumPlatform;
import fr.m2m.resources.AcquisitionInfoProperties;

import java.io.File;
import java.io.IOException;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AcquisitionImpl implements IAcquisition {

	private final InspectionImpactDataFile inspectionImpactDataFile;
	private final Impact impact;
	private final JobDetails reportJobDetails;
	private final CaptureInspectionPropertyManager inspectionPropertyManager;
	private final IFrameAccess frameAccess;
	/**
	 * Filled once by getTransducerToSalvoIdMap; a wrapper used by several salvos keeps the id of
	 * the last one, because later puts overwrite earlier ones.
	 */
	private Map<ITransducer, Integer> transducerToSalvoIdMap;
	private ISpecimen specimen;
	private IHardware platform;
	private List<ISalvo> salvos;
	private List<ITransducer> transducers;
	private IScan scan;
	/**
	 * Keyed by the model transducer ID; filled together with receiverMap and transducers by a
	 * single createTransducers call.
	 */
	private Map<String, ITransducer> emitterMap;
	private Map<String, ITransducer> receiverMap;
	private Set<Integer> triggers;
	private IScanner scanner;
	private ICaptureReport captureReport;

	
	private final Indications indications;

	/**
	 * Initializes the shared helper with the capture adapter factory only when no singleton exists
	 * yet; afterwards whatever singleton is present is returned as is.
	 */
	private static ModelImpactFileHelper getCaptureModelFileHelper()
	{
		if (ModelImpactFileHelper.getSingleton()==null)
		{
			ModelImpactFileHelper.initialization(new CaptureReviewAdapterFactory(),new Class[0]);
		}
		return ModelImpactFileHelper.getSingleton();
	}

	
	/**
	 * The checks run in order and stop at the first hit, so a file that is both of an incompatible
	 * version and corrupt reports VERSION_NOT_SUPPORTED; corruption is only tested on files that
	 * pass the first two checks.
	 */
	public static EAcquisitionStatus check(File acqFile)
	{
		if (!InspectionImpactDataFileController.getSingleton().isValid(acqFile))
		{
			return EAcquisitionStatus.UNKNOWN_FILE;
		}

		if (InspectionImpactDataFileController.getSingleton().isIncompatibleVersion(acqFile))
		{
			return EAcquisitionStatus.VERSION_NOT_SUPPORTED;
		}

		if (InspectionImpactDataFileController.getSingleton().isCorrupt(acqFile))
		{
			return EAcquisitionStatus.CORRUPTED;

		}

		return EAcquisitionStatus.VALID;
	}

	public static boolean repair(File acqFile,IHAL hal)
	{

		return new InspectionImpactDataFile(acqFile).recover(hal);


	}


	/**
	 * Prefers the last-modification version and falls back to the creation version only when the
	 * former is null.
	 */
	public static String readSoftwareVersion(File acqFile)
	{

		// Called only to make sure the shared model helper is initialized before the controller
		// reads the file; its return value is ignored.
		getCaptureModelFileHelper();
		String version = InspectionImpactDataFileController.getSingleton().getLastModificationSoftwareVersion(acqFile);
		if (version==null)
		{
			version = InspectionImpactDataFileController.getSingleton().getCreationSoftwareVersion(acqFile);

		}
		return version;
	}



	public AcquisitionImpl(File acqFile,IHAL hal) throws IOException
	{
		

		try
		{
			inspectionImpactDataFile = new InspectionImpactDataFile(acqFile);
			if (inspectionImpactDataFile.isIncompatibleVersion())
			{
				ICompatibleVersionInfo info = inspectionImpactDataFile.getCompatibleCaptureVersionInfo();
				
				String infoStr="";
				// For a Less comparison with version name V the message reads "Incompatible
				// Capture file (Use CRAPI < V)!", otherwise it uses ">= V".
				if (info.getComparaisonType()==ICompatibleVersionInfo.ComparaisonType.Less)
				{
					infoStr+="Use CRAPI < "+info.getVersionName();
				}
				else
				{
					infoStr+="Use CRAPI >= "+info.getVersionName();
				}
				throw new IOException("Incompatible Capture file ("+infoStr+")!");
			}




	
			// The stored model version is read before loading, so that validateModel below can
			// check the loaded Impact against it.
			String version = getCaptureModelFileHelper().readModelVersion(inspectionImpactDataFile.getRootFile());
			impact = getCaptureModelFileHelper().load(Impact.class,inspectionImpactDataFile.getRootFile());
			// Job details are optional; when the file is absent reportJobDetails stays null and is
			// passed as such to CaptureReport.
			if (inspectionImpactDataFile.getJobDetailsFile().exists())
			{
				reportJobDetails = getCaptureModelFileHelper().load(JobDetails.class,inspectionImpactDataFile.getJobDetailsFile());
			}
			else
			{
				reportJobDetails=null;
			}
	
			ModelVersionning.validateModel(impact, version);
	

	
			try
			{
				// When the acq info file is absent, an empty properties object is still passed to
				// the coherency check; a load failure is reported against the info file, a model
				// inconsistency against the root file.
				AcquisitionInfoProperties acqInfoProperties = new  AcquisitionInfoProperties();
				if (inspectionImpactDataFile.getAcqInfoFile().exists())
				{
					try
					{
						acqInfoProperties.load(inspectionImpactDataFile.getAcqInfoFile());
					}
					catch ( IOException e)
					{
						throw new HALInvalidDataException(inspectionImpactDataFile.getAcqInfoFile(),e);
					}
				}
				ModelCoherency.checkModelRelecture(null,acqInfoProperties,impact);
			}
			catch (InvalidModelException e)
			{
				throw new HALInvalidDataException(inspectionImpactDataFile.getRootFile(),e);
			}
	

	
	
			inspectionPropertyManager = new CaptureInspectionPropertyManager(inspectionImpactDataFile);
	
	
	
			EnumPlatform enumPlatform;
			// GEKKO and MANTIS product types map to SALAMANDER_EMU and PANTHER types map to
			// PANTHER_EMU; any other type fails with UnsupportedOperationException before the data
			// file is opened.
			switch(inspectionPropertyManager.getPlateformInfoProperties().getProductType())
			{
			case GEKKO_32x128:
			case GEKKO_64x64:
			case GEKKO_64x128:
			case MANTIS_16x64:
			enumPlatform=EnumPlatform.SALAMANDER_EMU;
			break;
			case PANTHER_16x64:
			case PANTHER_32x64:
			case PANTHER_32x128:
			case PANTHER_64x64:
			case PANTHER_64x128:
			case PANTHER_64x256:
			case PANTHER_128x128:
			case PANTHER_128x256:
			case PANTHER_256x256:
			enumPlatform=EnumPlatform.PANTHER_EMU;
			break;
			default:
			throw new UnsupportedOperationException();	
			}
	
	
	
			// Opened only after every model check, so a failure in those checks leaves no data
			// file open.
			frameAccess = hal.openDataFile(enumPlatform, inspectionImpactDataFile.getDataFile());
			
			if (inspectionImpactDataFile.getCaptureIndicationFile().exists())
			{
				try
				{
					indications = getCaptureModelFileHelper().load(Indications.class,inspectionImpactDataFile.getCaptureIndicationFile());
				}
				catch (IOException e)
				{
					// No acquisition is returned, so the data file opened above is released here.
					frameAccess.close();
					throw e;
				}
			}
			else
			{
				indications=null;
			}
			
			
		}
		catch (HALDataFileCorruptedException e)
		{
			throw new CaptureAcqCorruptedException(e);
		
		}

	}


	@Override
	public String getName()
	{
		return inspectionImpactDataFile.getName();
	}

	@Override
	public String getCreationSoftwareVersion()
	{
		return inspectionImpactDataFile.getCreationSoftwareVersion();
	}

	@Override
	public Date getCreationDate()
	{
		return inspectionImpactDataFile.getCreationDate();
	}


	@Override
	public String getLastModificationSoftwareVersion()
	{
		return inspectionImpactDataFile.getLastModificationSoftwareVersion();
	}

	@Override
	public Date getLastModificationDate()
	{
		return inspectionImpactDataFile.getLastModificationDate();
	}

	@Override
	public long getSize()
	{

		return inspectionImpactDataFile.getSize();
	}


	@Override
	public int getCompressionFactor()
	{
		return impact.getReglage().getJobDetails().getJobRecording().getFactorCompression();
	}



	@Override
	public IHardware getHardware()
	{
		if (platform==null)
		{
			this.platform=new HardwareImpl(inspectionPropertyManager);
		}

		return platform;
	}

	/**
	 * Builds one salvo per Rafale, using its index in the list as salvo id. The emitter probe is
	 * the first probe of the emitting wrapper and the receiver probe the last probe of the
	 * receiving wrapper. FTP is tested before ATFM, and anything else becomes a standard salvo.
	 * The cached list is returned as an unmodifiable view.
	 */
	@Override
	public List<ISalvo> getSalvos()
	{
		if (salvos==null)
		{
			this.salvos=new ArrayList<ISalvo>();
			List<Rafale> rafaleList = impact.getCalibration().getRafales().getRafale();
			for(int salvoId : MathUtil.count(rafaleList.size()))
			{
				Rafale rafale = rafaleList.get(salvoId);
				IProbe emitter = first(getEmitterMap().get(rafale.getTransducerEmission().getTransducerID()).getProbes());
				IProbe receiver = last(getReceiverMap().get(rafale.getTransducerReception().getTransducerID()).getProbes());
				if (ImpactTools.isBalayageFTP(rafale))
				{
					salvos.add(new TfmSalvoImpl(salvoId,impact,rafale,frameAccess,getTriggerIds(),inspectionPropertyManager.getHwInfoProperties(),inspectionPropertyManager.getAcqInfoProperties(),emitter,receiver,getScan(),getTransducers())); 
				}
				else if (ImpactTools.isBalayageATFM(rafale))
				{
					salvos.add(new AtfmSalvoImpl(salvoId,impact,rafale,frameAccess,getTriggerIds(),inspectionPropertyManager.getHwInfoProperties(),inspectionPropertyManager.getAcqInfoProperties(),emitter,receiver,getScan(),getTransducers())); 
				}
				else
				{
					
					salvos.add(new StandardSalvoImpl(salvoId,impact,rafale,frameAccess,getTriggerIds(),inspectionPropertyManager.getHwInfoProperties(),inspectionPropertyManager.getAcqInfoProperties(),emitter,receiver,getScan(),getTransducers())); 
				}
					
			}
		}
		return Collections.unmodifiableList(salvos);
	}

	

	/**
	 * Throws IndexOutOfBoundsException on an empty list.
	 */
	public static <T> T first(List<T> list)
	{
		return list.get(0);
	}

	/**
	 * On an empty list the index is 0-1 = -1, which throws IndexOutOfBoundsException.
	 */
	public static <T> T last(List<T> list)
	{
		return list.get(list.size()-1);
	}

	@Override
	public void close() throws IOException
	{
		// Salvos and scans built earlier hold this same frameAccess, so they can no longer read
		// frames after this.
		frameAccess.close();
	}

	@Override
	public Set<Integer> getTriggerIds()
	{
		if (triggers == null)
		{
			// A snapshot exposes only the frame id at index 0, read once on first call and fixed
			// from then on.
			if (inspectionPropertyManager.getAcqInfoProperties().isSnapshot())
			{
				triggers = Collections.singleton(frameAccess.getAvailableFrameId(0));
			}
			else
			{
				// Otherwise the set is a live view: size, contains and iteration query frameAccess
				// on every call, so frames that become available later show up without rebuilding
				// it.
				triggers = new AbstractSet<Integer>()
				{
					@Override
					public Iterator<Integer> iterator()
					{
						return new Iterator<Integer>()
						{
							private int frameIndex = 0;

							@Override
							public boolean hasNext()
							{
								// The count is re-read at each step; with 3 available frames the
								// iterator yields the ids at indices 0, 1 and 2, then stops.
								return frameIndex < frameAccess.getAvailableFrameCount();
							}

							@Override
							public Integer next()
							{
								return frameAccess.getAvailableFrameId(frameIndex++);
							}
						};
					}

					@Override
					public int size()
					{
						return frameAccess.getAvailableFrameCount();
					}
					@Override
					public boolean contains(Object o)
					{
						// The cast means a non-Integer argument throws ClassCastException instead
						// of returning false.
						return frameAccess.isFrameAvailable((Integer)o);
					}
				};
			}
		}
		return triggers;
	}

	@Override
	public ISpecimen getSpecimen()
	{
		if (specimen==null)
		{
			specimen = ObjectFactory.createSpecimen(impact.getPrepVerif().getPiece());
		}
		return specimen;
	}

	@Override
	public List<ITransducer> getTransducers()
	{
		if (transducers==null)
		{
			// createTransducers assigns all three caches at once, so whichever of the three
			// getters runs first builds them for the others.
			createTransducers(impact.getPrepVerif().getTransducers(),getSpecimen().getMaterial());
		}
		return Collections.unmodifiableList(transducers);
	}

	private Map<String, ITransducer> getEmitterMap()
	{


		if (emitterMap==null)
		{
			createTransducers(impact.getPrepVerif().getTransducers(),getSpecimen().getMaterial());
		}
		return emitterMap;


	}

	private Map<String, ITransducer> getReceiverMap()
	{


		if (receiverMap==null)
		{
			createTransducers(impact.getPrepVerif().getTransducers(),getSpecimen().getMaterial());
		}
		return receiverMap;


	}


	/**
	 * Simple and TRL configurations give one wrapper registered as both emitter and receiver. TOFD
	 * and pitch-catch give two separate wrappers of the same model transducer, one per role. One
	 * simple plus one TOFD transducer thus give three wrappers. Any other configuration throws
	 * UnsupportedOperationException. A repeated ID replaces the earlier map entries, but the list
	 * keeps both.
	 */
	private void createTransducers(Transducers transducers, IMaterial specimenMaterial)
	{
		this.transducers=new ArrayList<ITransducer>();
		this.emitterMap =new LinkedHashMap<String, ITransducer>();
		this.receiverMap=new LinkedHashMap<String, ITransducer>();
		for(Transducer transducer : transducers.getTransducer())
		{
			ConfigurationSonde configurationSonde = transducer.getSonde().getConfigurationSonde();
			if (configurationSonde instanceof ConfigSondeSimple || configurationSonde instanceof ConfigSondeTRL)
			{
				ITransducer wrapper = ObjectFactory.createTransducer(transducer,specimenMaterial);
				this.transducers.add(wrapper);
				emitterMap.put(transducer.getTransducerID(), wrapper);
				receiverMap.put(transducer.getTransducerID(), wrapper);
			}
			else if (configurationSonde instanceof ConfigSondeTOFD || configurationSonde instanceof ConfigSondePitchCatch)
			{
				ITransducer emitter = ObjectFactory.createTransducer(transducer,specimenMaterial);
				ITransducer receiver = ObjectFactory.createTransducer(transducer,specimenMaterial);
				this.transducers.add(emitter);
				this.transducers.add(receiver);

				emitterMap.put(transducer.getTransducerID(),emitter);
				receiverMap.put(transducer.getTransducerID(), receiver);
			}
			else
			{
				throw new UnsupportedOperationException();
			}
		}
	}

	/**
	 * For a simple transducer the emitter and receiver are the same wrapper, so each salvo adds
	 * one entry. If salvos 0 and 1 both emit with T1, T1 ends mapped to 1.
	 */
	private Map<ITransducer, Integer> getTransducerToSalvoIdMap()
	{
		if (transducerToSalvoIdMap==null)
		{
			this.transducerToSalvoIdMap=new LinkedHashMap<ITransducer, Integer>();
			List<Rafale> rafaleList = impact.getCalibration().getRafales().getRafale();
			for(int salvoId : MathUtil.count(rafaleList.size()))
			{
				Rafale rafale = rafaleList.get(salvoId);
				ITransducer emitter = getEmitterMap().get(rafale.getTransducerEmission().getTransducerID());
				transducerToSalvoIdMap.put(emitter, salvoId);
				ITransducer receiver = getReceiverMap().get(rafale.getTransducerReception().getTransducerID());
				transducerToSalvoIdMap.put(receiver, salvoId);
			}
		}
		return transducerToSalvoIdMap;
	}

	@Override
	public ICaptureReport getReport()
	{
		if (captureReport==null)
		{
			// Either argument may be null when the matching file was absent at load time.
			captureReport = new CaptureReport(reportJobDetails,indications);
		}
		return captureReport;
	}

	@Override
	public IScan getScan()
	{
		
		// A time first axis gives a TimeScanImpl; an encoded first axis gives an EncodedScanImpl
		// that also takes the second axis and the scanner; any other axis type throws
		// UnsupportedOperationException.
		if (scan==null)
		{
			MotionTrajectory trajectory = impact.getReglage().getMotion().getTrajectory();
			TrajectoryAxis firstAxis = trajectory.getFirstAxis();
			if (firstAxis instanceof TrajectoryTimeAxis)
			{
				scan = new TimeScanImpl(impact,(TrajectoryTimeAxis)firstAxis,frameAccess,getTriggerIds(),inspectionPropertyManager.getAcqInfoProperties(),getSpecimen(),getTransducers(),getTransducerToSalvoIdMap());
			}
			else if (firstAxis instanceof TrajectoryEncodedAxis)
			{
				TrajectoryAxis secondAxis = trajectory.getSecondAxis();
				scan = new EncodedScanImpl(impact,firstAxis,secondAxis,frameAccess,getTriggerIds(),inspectionPropertyManager.getAcqInfoProperties(),getSpecimen(),getTransducers(),getTransducerToSalvoIdMap(),getScanner());

			}
			else
			{
				throw new UnsupportedOperationException();
			}
		}
		return scan;
	}

	@Override
	public IScanner getScanner()
	{
		if (scanner==null)
		{
			Codeur codeur = impact.getPrepVerif().getCodeur();
			// With a time encoder scanner stays null, so every call repeats the check and returns
			// null; callers such as getScan must accept a null scanner.
			if (codeur instanceof CodeurMeca)
			{

				scanner=ObjectFactory.createScanner((CodeurMeca)codeur);
			}
			else if (codeur instanceof CodeurTemps)
			{
				// time-based encoding: no scanner
			}
			else
			{
				throw new UnsupportedOperationException();
			}
		}
		return scanner;
	}


	public boolean isSnapshot() {
		// Read from the properties on each call rather than cached.
		return inspectionPropertyManager.getAcqInfoProperties().isSnapshot();
	}
}
