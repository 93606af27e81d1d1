/*
 * Serves one salvo and image of captured frames to review code as normalized signal, peak, echo
 * and image views. The constructor fixes the pixel steps and the time axis from the scan geometry.
 * It also asks the frame info once which of image, horizontal echo and vertical echo data exist,
 * and builds a per-thread part buffer only for those kinds. Each getter loads the requested frame
 * into the calling thread's buffer, then wraps the raw values in anonymous views that divide by a
 * reference amplitude. Getters for a missing kind throw UnsupportedOperationException, except peak
 * data, which falls back to a maximum-peak search over signal data.
 */
package fr.pelnenia.impact.access.dataAccess;

import fr.pelnenia.impact.access.HardwareInfoProperties;
import fr.pelnenia.impact.access.PeakUtils;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.dataAccess.data.ARegularColumnEchoData;
import fr.pelnenia.impact.access.dataAccess.data.ARegularImageData;
import fr.pelnenia.impact.access.dataAccess.data.ARegularRowEchoData;
import fr.pelnenia.impact.access.dataAccess.data.ARegularSignalData;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumThresholdType;
import fr.m2m.capture.collection.list.IntList;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;
import fr.m2m.capture.review.data.tfm.IEchoData;
import fr.m2m.capture.review.data.tfm.IImageData;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.IFrameExtractor;
import fr.m2m.hal.access.TriggerCacheAccess;
import fr.m2m.hal.access.buffer.HorizontalEchoDataPartBuffer;
import fr.m2m.hal.access.buffer.ImageDataPartBuffer;
import fr.m2m.hal.access.buffer.VerticalEchoDataPartBuffer;

import java.io.IOException;

public class FtpDataAccess implements IDataAccess {
	
	private final IFrameAccess frameDataAccess;
	private final TriggerCacheAccess triggerAccess;
	private final HardwareInfoProperties hwProperties;
	private int salvoId;
	private final int imageId;

	private final float startDistance;
	private final float endDistance;
	private final float startDepth;
	private final float endDepth;

	private final int columnCount;
	private final int rowCount;

	private final float horizontalStep;
	private final float verticalStep;
	/**
	 * Time of the first row, with dt as the time between rows; both are set in the constructor and
	 * are the same for every shot.
	 */
	private final float t0;
	private final float dt;

	private final boolean imageDataStored;
	private final boolean horizontalEchoDataStored;
	private final boolean verticalEchoDataStored;

	/**
	 * One buffer per thread, so concurrent readers never share a buffer's current frame; each
	 * field is null when its data kind is absent, so it may only be used behind the matching
	 * stored flag.
	 */
	private final ThreadLocal<ImageDataPartBuffer> imageDataPartBufferLocal;
	private final ThreadLocal<HorizontalEchoDataPartBuffer> horizontalEchoDataPartBufferLocal;
	private final ThreadLocal<VerticalEchoDataPartBuffer> verticalEchoDataPartBufferLocal;

	private float pciAmpRef;
	private boolean pci = false;

	/**
	 * Steps divide by count minus one, so columnCount and rowCount must exceed 1. For example,
	 * distance 0 to 10 over 11 columns gives horizontalStep 1.0. With specimenSpeed 6000 the time
	 * divisor is 3, so startDepth 6 gives t0 2.0 and verticalStep 0.3 gives dt 0.1.
	 */
	public FtpDataAccess(IFrameAccess frameDataAccess, TriggerCacheAccess triggerAccess, final HardwareInfoProperties hwProperties, final int salvoId, final int imageId, final float startDistance, final float endDistance, float startDepth, float endDepth, int columnCount, int rowCount, float specimenSpeed, float pciAmpRef) {
		this.frameDataAccess = frameDataAccess;
		this.triggerAccess = triggerAccess;
		this.hwProperties = hwProperties;
		this.salvoId = salvoId;
		this.imageId = imageId;
		this.startDistance = startDistance;
		this.endDistance = endDistance;
		this.startDepth = startDepth;
		this.endDepth = endDepth;
		this.columnCount = columnCount;
		this.rowCount = rowCount;
		this.horizontalStep = (endDistance - startDistance) / (columnCount-1);
		this.verticalStep = (endDepth - startDepth) / (rowCount-1);
		this.t0 = startDepth / (specimenSpeed / 2000);
		this.dt = verticalStep / (specimenSpeed / 2000);
		this.pciAmpRef = pciAmpRef;
		// Float.MAX_VALUE means no PCI reference amplitude was given
		if(pciAmpRef != Float.MAX_VALUE) {
			pci = true;
		}
		imageDataStored = frameDataAccess.getFrameInfo().hasImageData(salvoId, imageId);
		if(imageDataStored) {
			// initialValue runs on a thread's first get(), so each thread lazily opens its own
			// buffer for this salvo and image.
			imageDataPartBufferLocal = new ThreadLocal<ImageDataPartBuffer>(){
				@Override
				protected ImageDataPartBuffer initialValue() {
					return new ImageDataPartBuffer(frameDataAccess, salvoId, imageId);
				}
			};
		} else {
			imageDataPartBufferLocal = null;
		}
		horizontalEchoDataStored = frameDataAccess.getFrameInfo().hasHEchoData(salvoId, imageId);
		if(horizontalEchoDataStored) {
			horizontalEchoDataPartBufferLocal = new ThreadLocal<HorizontalEchoDataPartBuffer>(){
				@Override
				protected HorizontalEchoDataPartBuffer initialValue() {
					return new HorizontalEchoDataPartBuffer(frameDataAccess, salvoId, imageId);
				}
			};
		} else {
			horizontalEchoDataPartBufferLocal = null;
		}
		verticalEchoDataStored = frameDataAccess.getFrameInfo().hasVEchoData(salvoId, imageId);
		if(verticalEchoDataStored) {
			verticalEchoDataPartBufferLocal = new ThreadLocal<VerticalEchoDataPartBuffer>(){
				@Override
				protected VerticalEchoDataPartBuffer initialValue() {
					return new VerticalEchoDataPartBuffer(frameDataAccess, salvoId, imageId);
				}
			};
		} else {
			verticalEchoDataPartBufferLocal = null;
		}
	}
	
	/**
	 * Peaks are reported as stored only when horizontal echo data exists, even though getPeakData
	 * can still compute peaks from image data.
	 */
	@Override
	public boolean isPeakDataStored() {
		return horizontalEchoDataStored;
	}

	@Override
	public boolean isSignalDataStored() {
		return imageDataStored;
	}

	@Override
	public boolean isDistanceEchoDataStored() {
		return horizontalEchoDataStored;
	}

	@Override
	public boolean isDepthEchoDataStored() {
		return verticalEchoDataStored;
	}

	@Override
	public boolean isImageDataStored() {
		return imageDataStored;
	}

	@Override
	public IntList getFrameIds() {
		// Live view rather than a snapshot: size and get query the frame access on every call, so
		// the list follows frames as they become available.
		return new IntList(){

			@Override
			public int size() {
				return frameDataAccess.getAvailableFrameCount();
			}

			@Override
			public int get(int index) {
				return frameDataAccess.getAvailableFrameId(index);
			}

			public boolean contains(int id) {
				return frameDataAccess.isFrameAvailable(id);
			}
		};
	}

	/**
	 * Each column is one shot, so shotIndex doubles as a column index in the signal and peak
	 * getters.
	 */
	@Override
	public int getShotCount() {
		return columnCount;
	}
	
	@Override
	public int getHorizontalPixelCount() {
		return columnCount;
	}
	
	@Override
	public int getVerticalPixelCount() {
		return rowCount;
	}
	
	@Override
	public float getTimer(int frameId) throws IOException {
		return triggerAccess.getTimer(frameId);
	}
	
	@Override
	public IntList getCoders(int frameId) throws IOException {
		return triggerAccess.getCoders(frameId);
	}

	/**
	 * Read on every value access, so every view divides by the PCI reference when one was given
	 * and by the hardware reference otherwise.
	 */
	private float getAmpRef(){
		return pci ? pciAmpRef : (float)hwProperties.getTFMAmplitudeRefValue();
	}
	
	@Override
	public ISampleData getPeakData(int frameId, final int shotIndex) throws IOException {
		if (horizontalEchoDataStored) {
			final HorizontalEchoDataPartBuffer horizontalEchoDataPartBuffer = horizontalEchoDataPartBufferLocal.get();
			// The buffer rereads only when the frame changes, so successive shots of one frame on
			// the same thread reuse a single read.
			if(horizontalEchoDataPartBuffer.getCurrentFrameId() != frameId) {
				horizontalEchoDataPartBuffer.read(frameId);
			}
			// Checked after the read so a long load can be abandoned; callers must accept null.
			// isInterrupted leaves the flag set for the caller.
			if(Thread.currentThread().isInterrupted()) {
				return null;
			}
			final IFrameExtractor.IEchoData horizontalEchoData = (IFrameExtractor.IEchoData)horizontalEchoDataPartBuffer.getCurrentFrameData();
			return new ISampleData(){
				@Override
				public float getValue() {
					return horizontalEchoData.getValue(shotIndex) / getAmpRef();
				}

				@Override
				public float getTime() {
					// Converts the peak's row index to time: with t0 2.0, dt 0.1 and sample index
					// 20 this gives 4.0.
					return (t0 + dt * horizontalEchoData.getSampleIndex(shotIndex));
				}
			};
		}else {
			// Searches the whole time window of the shot for its maximum with a zero absolute
			// threshold. The reference is 1 because signal values are already normalized. Without
			// image data, getSignalData throws here.
			return PeakUtils.computePeakData(getSignalData(frameId, shotIndex), EnumModeDetection.PIC_MAX, getStartTime(shotIndex), getEndTime(shotIndex), 0, EnumThresholdType.ABSOLUTE, 1, getRefValue());
		}
	}

	@Override
	public ISignalData getSignalData(int frameId, final int shotIndex) throws IOException {
		if(imageDataStored) {
			ImageDataPartBuffer imageDataPartBuffer = imageDataPartBufferLocal.get();
			if(imageDataPartBuffer.getCurrentFrameId() != frameId) {
				imageDataPartBuffer.read(frameId);
			}
			if(Thread.currentThread().isInterrupted()) {
				return null;
			}
			final IFrameExtractor.IImageData imageData = (IFrameExtractor.IImageData)imageDataPartBuffer.getCurrentFrameData();
			// The sample count is the frame's row count: each sample is one row of the shot's
			// column.
			return new ARegularSignalData(this.t0, this.dt, imageData.getRowCount()){
				@Override
				protected float getSampleValue(int sampleIndex) {
					return imageData.getValue(shotIndex, sampleIndex)/ getAmpRef();
				}
			};
		}else{
			throw new UnsupportedOperationException("No image data stored !");
		}
	}

	@Override
	public IEchoData getDistanceEchoData(int frameId) throws IOException {
		if(horizontalEchoDataStored) {
			final HorizontalEchoDataPartBuffer horizontalEchoDataPartBuffer = horizontalEchoDataPartBufferLocal.get();
			if(horizontalEchoDataPartBuffer.getCurrentFrameId() != frameId) {
				horizontalEchoDataPartBuffer.read(frameId);
			}
			if(Thread.currentThread().isInterrupted()) {
				return null;
			}
			final IFrameExtractor.IEchoData horizontalEchoData = (IFrameExtractor.IEchoData)horizontalEchoDataPartBuffer.getCurrentFrameData();
			// One pixel per stored peak; values are normalized like the other views.
			return new ARegularRowEchoData(this.horizontalStep, horizontalEchoData.getPeakCount()){
				@Override
				protected float getPixelValue(int pixelIndex) {
					return horizontalEchoData.getValue(pixelIndex)/ getAmpRef();
				}
				
				@Override
				protected float getPixelVerticalCoord(int pixelIndex) {
					// Measured from the first row as verticalStep times the sample index, with no
					// startDepth offset added.
					return verticalStep * horizontalEchoData.getSampleIndex(pixelIndex);
				}
			};
		}else{
			throw new UnsupportedOperationException("No horizontal echo data stored !");
		}
	}

	@Override
	public IEchoData getDepthEchoData(int frameId) throws IOException {
		if(verticalEchoDataStored) {
			final VerticalEchoDataPartBuffer verticalEchoDataPartBuffer = verticalEchoDataPartBufferLocal.get();
			if(verticalEchoDataPartBuffer.getCurrentFrameId() != frameId) {
				verticalEchoDataPartBuffer.read(frameId);
			}
			if(Thread.currentThread().isInterrupted()) {
				return null;
			}
			final IFrameExtractor.IEchoData verticalEchoData = (IFrameExtractor.IEchoData)verticalEchoDataPartBuffer.getCurrentFrameData();
			// One pixel per row. Each pixel's horizontal coordinate comes from its sample index
			// times horizontalStep.
			return new ARegularColumnEchoData(this.verticalStep, this.rowCount){
				@Override
				protected float getPixelValue(int pixelIndex) {
					return verticalEchoData.getValue(pixelIndex)/ getAmpRef();
				}
				
				@Override
				protected float getPixelHorizontalCoord(int pixelIndex) {
					return horizontalStep * verticalEchoData.getSampleIndex(pixelIndex);
				}
			};
		}else{
			throw new UnsupportedOperationException("No vertical echo data stored !");
		}
	}

	@Override
	public IImageData getImageData(int frameId) throws IOException {
		if(imageDataStored) {
			ImageDataPartBuffer imageDataPartBuffer = imageDataPartBufferLocal.get();
			if(imageDataPartBuffer.getCurrentFrameId() != frameId) {
				imageDataPartBuffer.read(frameId);
			}
			if(Thread.currentThread().isInterrupted()) {
				return null;
			}
			final IFrameExtractor.IImageData imageData = (IFrameExtractor.IImageData)imageDataPartBuffer.getCurrentFrameData();
			// Dimensions come from the frame data itself, not from the columnCount and rowCount
			// fields given to the constructor.
			return new ARegularImageData(imageData.getColumnCount(), imageData.getRowCount(), this.horizontalStep, this.verticalStep){
				@Override
				protected float getPixelValue(int columnIndex, int rowIndex) {
					return imageData.getValue(columnIndex, rowIndex)/ getAmpRef();
				}
			};
		}else{
			throw new UnsupportedOperationException("No image data stored !");
		}
	}

	@Override
	public float getStartTime(int shotIndex) {
		// The time axis is shared, so shotIndex is ignored here and in getEndTime.
		return t0;
	}

	@Override
	public float getTimeStep() {
		return dt;
	}

	@Override
	public float getEndTime(int shotIndex) {
		// Time of the last row: with rowCount 101, t0 2.0 and dt 0.1 this gives 12.0.
		return t0 + dt * (rowCount-1);
	}

	@Override
	public float getStartDistance() {
		return startDistance;
	}

	@Override
	public float getEndDistance() {
		return endDistance;
	}

	@Override
	public float getDistanceStep() {
		return horizontalStep;
	}

	@Override
	public float getStartDepth() {
		return startDepth;
	}

	@Override
	public float getEndDepth() {
		return endDepth;
	}

	@Override
	public float getDepthStep() {
		return verticalStep;
	}

	/**
	 * Without PCI, the hardware maximum is divided by the hardware reference so the bound matches
	 * the normalized values, for example 2000 over 1000 gives 2.0. With PCI the range is fixed at
	 * 0 to 1.
	 */
	@Override
	public float getMaxValue() {
		if(!pci) {
			return (float)hwProperties.getTFMAmplitudeMaxValue() / (float)hwProperties.getTFMAmplitudeRefValue();
		}else{
			return 1.0f;
		}
	}
	
	@Override
	public float getMinValue() {
			if(!pci) {
				return (float)hwProperties.getTFMAmplitudeMinValue() / (float)hwProperties.getTFMAmplitudeRefValue();
			}else{
				return 0.0f;
			}
	}
	
	/**
	 * Values are already divided by the reference amplitude in every view, so the reference seen
	 * by callers is 1.
	 */
	@Override
	public float getRefValue() {
		return 1.0f;
	}

	@Override
	public float getMinStartTime() {
		return t0;
	}

	/**
	 * Same value as getEndTime, since all shots share one time axis.
	 */
	@Override
	public float getMaxTimeEnd() {
		return t0 + dt * (rowCount-1);
	}

}
