package kh.hc11;

/**
 * Constants shared with the MCU firmware: memory map, serial packet protocol
 * and firmware addresses.
 */
public class Hc11Constants
	{
	/* Memory and Memory Map constants */
	public static final int	eepromBase = 0xf800;
	// Number of output compare channels
	public static final int	numOCchannels = 4;
	/**
	 * Matches the 256-byte padding of the bootcode in Downloader.
	 */
	public static final int	initialDownloadLength = 256;

	/* Serial packet protocol constants */

	// Sent by the bootloader when it is ready for the primary download
	public static final byte	downloadReady = 'U';
	//
	// H->M Flash Op Command bytes
	//
	// Read a byte <addr>
	public static final byte	FOpRead = 0x0;
	// Read a word <addr>
	public static final byte	FOpDRead = 0x1;
	// Write a byte <addr> <value>
	public static final byte	FOpWrite = 0x2;
	// Write a word <addr> <value1> <value2>
	public static final byte	FOpDWrite = 0x3;
	
	// Logically AND the contents of address with <andmask>, then
	// logically OR with <ormask>.
	// andmask ormask
	public static final byte	FOpMask = 0x4;
	// Enable interrupts.
	public static final byte	FOpIntsOn = 0x5;
	// Disable interrupts.
	public static final byte	FOpIntsOff = 0x6;

	// Force a reset into the bootstrap code.
	public static final byte	FOpReset = 0x7;
	//
	//  M->H Result codes
	//
	public static final byte	ResultOk = 0x0;
	/**
	 * Any nonzero result code makes McuLink.sendCommand throw.
	 */
	public static final byte	ResultBadCmd = 0x41;
	public static final byte	ResultBadSTX = 0x42;
	public static final byte	ResultBadETX = 0x43;
	public static final byte	ResultBadCRC = 0x44;

	public static final byte	NUL = 0x0;
	/**
	 * STX and ETX frame every packet in both directions. NUL bytes are skipped before a reply's
	 * STX and sent as filler by postReset.
	 */
	public static final byte	STX = 0x2;
	public static final byte	ETX = 0x3;

	/* Firmware constants */
	// Offsets of firmware globals in RAM.
	public static final int	FGblBase = 0x0;
	/**
	 * Each on or off length is a 16-bit word, hence the step of 2. Four channels use bytes 0 to
	 * 15.
	 */
	public static final int	FGblTOC2OnLen = FGblBase + 0;
	public static final int	FGblTOC2OffLen = FGblBase + 2;
	public static final int	FGblTOC3OnLen = FGblBase + 4;
	public static final int	FGblTOC3OffLen = FGblBase + 6;
	public static final int	FGblTOC4OnLen = FGblBase + 8;
	public static final int	FGblTOC4OffLen = FGblBase + 10;
	public static final int	FGblTOC5OnLen = FGblBase + 12;
	public static final int	FGblTOC5OffLen = FGblBase + 14;
	/**
	 * The A/D unit blocks are 16 bytes apart; unit 0 spans 16 to 31.
	 */
	public static final int	FGblAtoDunit0 = FGblBase + 16;
	public static final int	FGblAtoDunit1 = FGblBase + 32;
	public static final int	FGblAtoDunit2 = FGblBase + 48;
	public static final int	FGblDebugPoint = FGblBase + 64;

	// Interrupt vectors
	public static final int	FVectBase = 0xffc0;
	/**
	 * Offset 0 of the vector table at FVectBase.
	 */
	public static final int	FVectOC2On = FVectBase+0x0;

	// Interrupt values
	public static final int	FIntOC2 = 0xdd;

	// Register memory map addresses for those registers we want to write
	public static final int	FRegTCTL1 = 0x1020;
	public static final int	FRegTMSK1 = 0x1022;
	public static final int	FRegTFLG1 = 0x1023;
	}
