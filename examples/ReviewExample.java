/*
 * Opens the acquisition named on the command line, or a default folder, and prints a text summary
 * of it. The summary covers its check status, versions, hardware and trigger ids, then each salvo
 * with its gates, then the report fields and indications. For every gate, printGate shows the
 * gate's time window and what the gate recorded, and the peaks of shot 0 on up to the first four
 * triggers in the main method's list.
 */
import fr.m2m.capture.review.CaptureReviewAPI;
import fr.m2m.capture.review.IAcquisition;
import fr.m2m.capture.review.ICaptureReportInformation;
import fr.m2m.capture.review.ICaptureReviewAPI;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.dataAccess.IStandardPeakDataAccess;
import fr.m2m.capture.review.gate.IGate;
import fr.m2m.capture.review.gate.IGateRecording;
import fr.m2m.capture.review.gate.IRange;
import fr.m2m.capture.review.indications.IIndication;
import fr.m2m.capture.review.salvo.ISalvo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens an acquisition folder through the Capture Review API and prints what it holds:
 * {@code java -cp <classpath> examples/ReviewExample.java examples/weld.capture_acq}.
 */
public class ReviewExample
{
	public static void main(String[] args) throws Exception
	{
		File acqFile = new File(args.length > 0 ? args[0] : "examples/weld.capture_acq");
		ICaptureReviewAPI api = new CaptureReviewAPI();
		System.out.println("Check: " + api.checkAcquisition(acqFile));
		// Try-with-resources closes the acquisition, releasing its data file, even when a print
		// throws.
		try (IAcquisition acquisition = api.openAcquisition(acqFile))
		{
			System.out.println("Acquisition " + acquisition.getName() + ": created by " + acquisition.getCreationSoftwareVersion()
					+ ", last modified by " + acquisition.getLastModificationSoftwareVersion() + " (API " + api.getCaptureReviewApiVersion() + ")");
			// The trigger set is copied into a list so printGate can take a prefix with subList,
			// in the set's iteration order.
			List<Integer> triggers = new ArrayList<>(acquisition.getTriggerIds());
			System.out.println("Hardware " + acquisition.getHardware().getName() + ", frames " + triggers);
			for (ISalvo salvo : acquisition.getSalvos())
			{
				System.out.println("Salvo: " + salvo.type());
				// A salvo without a standard view is printed by its type only, and its gates are
				// skipped.
				if (salvo.asStandardSalvo() == null)
				{
					continue;
				}
				// The gates are copied so that appending the digit gate leaves the salvo's own
				// list unchanged.
				List<IGate> gates = new ArrayList<>(salvo.asStandardSalvo().getGates());
				gates.add(salvo.asStandardSalvo().getDigitGate());
				for (IGate gate : gates)
				{
					printGate(gate, triggers);
				}
			}
			System.out.println("Report:");
			for (ICaptureReportInformation information : acquisition.getReport().getReportInformations())
			{
				System.out.println("  " + information.getType() + " (" + information.getDescription() + "): " + information.getValue());
			}
			for (IIndication indication : acquisition.getReport().getIndications())
			{
				System.out.println("  indication " + indication.getName() + ": " + indication.getComment());
			}
		}
	}

	/** Prints a gate's name, range and the peaks of its first shot on the first frames. */
	private static void printGate(IGate gate, List<Integer> triggers) throws Exception
	{
		IRange range = gate.getRange();
		String window = switch (range.type())
		{
			case SOUNDPATH -> String.format("%.2f to %.2f µs", range.asSoundpathRange().getStartTime(), range.asSoundpathRange().getEndTime());
			// A depth range holds one start and end time per shot, and only shot 0's times are
			// shown.
			case DEPTH -> String.format("depth, %.2f to %.2f µs", range.asDepthRange().getStartTimes().get(0), range.asDepthRange().getEndTimes().get(0));
		};
		System.out.println("  " + gate.getName() + " [" + window + "]");
		IGateRecording recording = gate.getRecording();
		if (recording.hasSignal())
		{
			System.out.println("    signal, compression factors " + recording.getCompressionFactors());
		}
		if (recording.hasPeak())
		{
			IStandardPeakDataAccess peaks = recording.createPeakDataAccess();
			StringBuilder line = new StringBuilder("    peaks (shot 0):");
			// With two triggers, min(4, 2) takes both; with none, only the heading is printed.
			for (int trigger : triggers.subList(0, Math.min(4, triggers.size())))
			{
				ISampleData peak = peaks.getPeakData(trigger, 0);
				// A peak that is not valid prints as "invalid;" instead of its value and time.
				line.append(peak.isValid() ? String.format(" %.1f at %.2f µs;", peak.getValue(), peak.getTime()) : " invalid;");
			}
			System.out.println(line);
		}
	}
}
