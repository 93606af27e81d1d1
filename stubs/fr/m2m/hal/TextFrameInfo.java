/*
 * Stand-in for the acquisition hardware's HAL (outside code that cannot be had):
 * what the plain text data file stores.
 */
package fr.m2m.hal;

import fr.m2m.hal.access.IFrameInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Frame info gathered while the data file is read: the SHOTS records, and the record kinds met
 * for each salvo and gate or image.
 */
final class TextFrameInfo implements IFrameInfo
{
	private final Map<Integer, Integer> shotCounts = new HashMap<>();

	/**
	 * Keys of the kinds met, such as "PEAK 0 1" for peaks of salvo 0, gate 1.
	 */
	private final Set<String> storedParts = new HashSet<>();

	private final Map<String, Set<Integer>> compressionFactors = new HashMap<>();

	void setShotCount(int salvoId, int shotCount)
	{
		shotCounts.put(salvoId, shotCount);
	}

	void addStoredPart(String kind, int salvoId, int id)
	{
		storedParts.add(TextFrame.key(kind, salvoId, id));
	}

	void addCompressionFactor(int salvoId, int gateId, int compressionFactor)
	{
		compressionFactors.computeIfAbsent(TextFrame.key("SIGNAL", salvoId, gateId), key -> new HashSet<>()).add(compressionFactor);
	}

	@Override
	public int getShotCount(int salvoId)
	{
		return shotCounts.getOrDefault(salvoId, 0);
	}

	@Override
	public boolean hasPeakData(int salvoId, int gateId)
	{
		return storedParts.contains(TextFrame.key("PEAK", salvoId, gateId));
	}

	@Override
	public boolean hasPeakEchoData(int salvoId, int gateId)
	{
		return storedParts.contains(TextFrame.key("PEAKECHO", salvoId, gateId));
	}

	@Override
	public boolean hasSignalData(int salvoId, int gateId)
	{
		return storedParts.contains(TextFrame.key("SIGNAL", salvoId, gateId));
	}

	@Override
	public Set<Integer> getSignalCompressionFactors(int salvoId, int gateId)
	{
		Set<Integer> factors = compressionFactors.get(TextFrame.key("SIGNAL", salvoId, gateId));
		return factors == null ? Collections.emptySet() : Collections.unmodifiableSet(factors);
	}

	@Override
	public boolean hasImageData(int salvoId, int imageId)
	{
		return storedParts.contains(TextFrame.key("IMAGE", salvoId, imageId));
	}

	@Override
	public boolean hasHEchoData(int salvoId, int imageId)
	{
		return storedParts.contains(TextFrame.key("HECHO", salvoId, imageId));
	}

	@Override
	public boolean hasVEchoData(int salvoId, int imageId)
	{
		return storedParts.contains(TextFrame.key("VECHO", salvoId, imageId));
	}

	@Override
	public boolean hasProfileData(int salvoId, int imageId)
	{
		return storedParts.contains(TextFrame.key("PROFILE", salvoId, imageId));
	}
}
