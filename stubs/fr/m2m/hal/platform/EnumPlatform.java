/*
 * Stand-in for the acquisition hardware's HAL (outside code that cannot be had):
 * the platforms whose data files the HAL opens.
 */
package fr.m2m.hal.platform;

/**
 * Emulated acquisition platform a data file was recorded on. The stand-in reads the same plain
 * text data file for both.
 */
public enum EnumPlatform
{
	/** Platform of the Gekko and Mantis units. */
	SALAMANDER_EMU,
	/** Platform of the Panther units. */
	PANTHER_EMU
}
