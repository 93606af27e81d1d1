package fr.m2m.capture.review;

import fr.pelnenia.impact.uimodel.*;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

/**
 * Builds acquisition folders for the review tests: root model, info and properties files, HAL
 * data file.
 */
final class AcqFolder
{
	private AcqFolder()
	{
	}

	/**
	 * A model of version 4.0 with transducer T1 (single probe, skew 0) and T2 (TOFD, skew 90), a
	 * plate (5900 m/s, 3230 m/s), a time coder, a timed trajectory along X, a compression factor of
	 * 2 and no salvo.
	 */
	static Impact model()
	{
		Impact impact = new Impact();
		impact.setVersion("4.0");
		PrepVerif prepVerif = new PrepVerif();
		prepVerif.setCodeur(new CodeurTemps());
		prepVerif.setTransducers(new Transducers());
		prepVerif.getTransducers().getTransducer().addAll(Arrays.asList(transducer("T1", new ConfigSondeSimple(), 0), transducer("T2", new ConfigSondeTOFD(), 90)));
		Piece piece = new Piece();
		piece.setGeometry(EnumPieceGeometry.PLAN);
		piece.setLongitudinalVelocity(5900);
		piece.setTransverseVelocity(3230);
		prepVerif.setPiece(piece);
		impact.setPrepVerif(prepVerif);
		impact.setCalibration(new Calibration());
		impact.getCalibration().setRafales(new Rafales());
		JobDetails jobDetails = new JobDetails();
		jobDetails.setJobRecording(new JobRecording());
		jobDetails.getJobRecording().setFactorCompression(2);
		impact.setReglage(new Reglage());
		impact.getReglage().setJobDetails(jobDetails);
		impact.getReglage().setMotion(new Motion());
		impact.getReglage().getMotion().setTrajectory(new MotionTrajectory());
		impact.getReglage().getMotion().getTrajectory().setFirstAxis(axis(new TrajectoryTimeAxis(), EnumAxisDirection.X));
		return impact;
	}

	private static Transducer transducer(String id, ConfigurationSonde configuration, double skew)
	{
		Transducer transducer = new Transducer();
		transducer.setTransducerID(id);
		transducer.setSonde(new Sonde());
		transducer.getSonde().setConfigurationSonde(configuration);
		transducer.setSkew(skew);
		return transducer;
	}

	static TrajectoryAxis axis(TrajectoryAxis axis, EnumAxisDirection direction)
	{
		axis.setDirection(direction);
		return axis;
	}

	/**
	 * Adds a salvo of T1 (one element, 50 MHz) with shots at 0° and 60°, 5000 m/s, digitising
	 * from 2 µs for 20 µs, and its palettes: amplitudes blue from 0 and red from 50; for each
	 * gate id, times of flight from black at 0 to (200, 100, 0) at 10 and depths of colour 256 +
	 * gate id.
	 */
	static Rafale rafale(Impact impact, int... paletteGateIds)
	{
		Rafale rafale = new Rafale();
		rafale.setTransducerEmission(new TransducerEmission());
		rafale.getTransducerEmission().setTransducerID("T1");
		rafale.getTransducerEmission().setElementCount(1);
		rafale.setTransducerReception(new TransducerReception());
		rafale.getTransducerReception().setTransducerID("T1");
		rafale.getTransducerReception().setElementCount(1);
		rafale.getTransducerReception().setSamplingFrequency(50);
		rafale.getShotAngle().addAll(Arrays.asList(0.0, 60.0));
		rafale.setSpecimenVelocity(5000);
		rafale.setRafaleParamAcq(new RafaleParamAcq());
		rafale.getRafaleParamAcq().setDepart(2);
		rafale.getRafaleParamAcq().setProfondeur(20);
		rafale.setPortes(new Portes());
		SalvoPalette palette = new SalvoPalette();
		palette.setSalvoId(impact.getCalibration().getRafales().getRafale().size());
		palette.setAmpColorMap(colorMap(EnumColorMode.DISCRETE, 0, 0x0000FF, 50, 0xFF0000));
		for (int gateId : paletteGateIds)
		{
			GatePalette gatePalette = new GatePalette();
			gatePalette.setGateId(gateId);
			gatePalette.setTofColorMap(colorMap(EnumColorMode.GRADIENT, 0, 0, 10, 0xC86400));
			gatePalette.setDepthColorMap(colorMap(EnumColorMode.DISCRETE, 0, 256 + gateId));
			palette.getGatePalette().add(gatePalette);
		}
		impact.getReglage().getSalvoPalette().add(palette);
		impact.getCalibration().getRafales().getRafale().add(rafale);
		return rafale;
	}

	/**
	 * @param entries value and colour (0xRRGGBB) of each entry
	 */
	static ColorMap colorMap(EnumColorMode mode, double... entries)
	{
		ColorMap colorMap = new ColorMap();
		colorMap.setColorMode(mode);
		for (int i = 0; i < entries.length; i += 2)
		{
			ColorMapEntry entry = new ColorMapEntry();
			entry.setValue(entries[i]);
			int rgb = (int)entries[i + 1];
			entry.setRed(rgb >> 16);
			entry.setGreen((rgb >> 8) & 0xFF);
			entry.setBlue(rgb & 0xFF);
			colorMap.getEntry().add(entry);
		}
		return colorMap;
	}

	static FtpInfo pixels(int x, int y)
	{
		FtpInfo ftpInfo = new FtpInfo();
		ftpInfo.setCountOfPixelX(x);
		ftpInfo.setCountOfPixelY(y);
		return ftpInfo;
	}

	/**
	 * Writes the folder name.capture_acq: the model, info properties (created by 3.0 on 2023-01-02
	 * 10:00:00, last modified by the given version on 2023-03-04 11:00:00), inspection properties
	 * of a GEKKO_64x64 (conventional reference 100, TFM reference 10) and the data file.
	 */
	static File write(Path dir, String name, Impact impact, String version, String... data) throws IOException, JAXBException
	{
		File folder = dir.resolve(name + ".capture_acq").toFile();
		folder.mkdir();
		marshal(impact, new File(folder, "model.xml"));
		lines(folder, "info.properties", "creationSoftwareVersion=3.0", "creationDate=2023-01-02 10:00:00", "lastModificationSoftwareVersion=" + version, "lastModificationDate=2023-03-04 11:00:00");
		lines(folder, "inspection.properties", "platform.productType=GEKKO_64x64",
				"amplitude.conventional.ref=100", "amplitude.conventional.min=-400", "amplitude.conventional.max=400",
				"amplitude.pasum.ref=50", "amplitude.pasum.min=0", "amplitude.pasum.max=200",
				"amplitude.tfm.ref=10", "amplitude.tfm.min=0", "amplitude.tfm.max=1000");
		lines(folder, "data.hal", data);
		return folder;
	}

	static void marshal(Object model, File file) throws JAXBException
	{
		JAXBContext.newInstance(model.getClass()).createMarshaller().marshal(model, file);
	}

	static void lines(File folder, String name, String... lines) throws IOException
	{
		Files.write(new File(folder, name).toPath(), Arrays.asList(lines));
	}
}
