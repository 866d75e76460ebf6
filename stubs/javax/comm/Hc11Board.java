/*
 * Stand-in for the 68HC11 board at the far end of the serial port (a device, not rebuilt): a
 * 64 KB memory that answers the host's packets (STX, 8-byte command, checksum, ETX; reply STX,
 * 4 result bytes, checksum, ETX) and plays the bootstrap download. It runs none of the code it
 * is sent.
 */
package javax.comm;

import java.util.LinkedList;

class Hc11Board
{
	private static final int STX = 2, ETX = 3;
	private static final int IDLE = 0, PACKET = 1, BOOT_WAIT = 2, BOOT_CODE = 3, HEADER = 4,
		DATA = 5;

	private byte[] memory = new byte[0x10000];
	private LinkedList toHost = new LinkedList();
	private int state = IDLE;
	private byte[] packet = new byte[10];
	private int count, address, length;

	/** Reset into special (bootstrap) mode: the board sends a NUL and waits for 0xff. */
	synchronized void bootReset()
	{
		toHost.clear();
		send(0);
		state = BOOT_WAIT;
	}

	/** One byte from the host. */
	synchronized void receive(int b)
	{
		switch (state)
		{
		case IDLE:
			if (b == STX)
			{
				state = PACKET;
				count = 0;
			}
			else if (b != 0)
				reply(0x42, 0, 0);
			break;
		case PACKET:
			packet[count++] = (byte) b;
			if (count == packet.length)
			{
				state = IDLE;
				execute();
			}
			break;
		case BOOT_WAIT:
			if (b == 0xff)
			{
				state = BOOT_CODE;
				count = 0;
			}
			break;
		case BOOT_CODE:
			send(b);
			if (++count == 256)
			{
				send('U');
				state = HEADER;
				count = 0;
			}
			break;
		case HEADER:
			send(b);
			packet[count++] = (byte) b;
			if (count == 4)
			{
				address = word(0);
				length = word(2);
				count = 0;
				state = length == 0 ? IDLE : DATA;
			}
			break;
		case DATA:
			send(b);
			memory[(address + count) & 0xffff] = (byte) b;
			if (++count == length)
				state = IDLE;
			break;
		}
	}

	/** Next byte for the host; waits until there is one. */
	synchronized int take()
	{
		while (toHost.isEmpty())
		{
			try {wait();} catch (InterruptedException e) {return -1;}
		}
		return ((Integer) toHost.removeFirst()).intValue();
	}

	private void send(int b)
	{
		toHost.addLast(Integer.valueOf(b & 0xff));
		notifyAll();
	}

	private int word(int index)
	{
		return (packet[index] & 0xff) << 8 | (packet[index + 1] & 0xff);
	}

	private void execute()
	{
		int sum = STX;
		for (int i = 0; i < 8; i++)
			sum ^= packet[i] & 0xff;
		if ((packet[9] & 0xff) != ETX)
		{
			reply(0x43, 0, 0);
			return;
		}
		if ((packet[8] & 0xff) != sum)
		{
			reply(0x44, 0, 0);
			return;
		}
		int addr = word(1);
		int next = (addr + 1) & 0xffff;
		switch (packet[0])
		{
		case 0x2:
			memory[addr] = packet[3];
			break;
		case 0x3:
			memory[addr] = packet[3];
			memory[next] = packet[4];
			break;
		case 0x4:
			memory[addr] = (byte) (memory[addr] & packet[3] | packet[4]);
			break;
		case 0x0:
		case 0x1:
		case 0x5:
		case 0x6:
		case 0x7:
			break;
		default:
			reply(0x41, 0, 0);
			return;
		}
		reply(0, memory[addr], memory[next]);
	}

	private void reply(int status, int b1, int b2)
	{
		int[] result = {status, b1 & 0xff, b2 & 0xff, 0};
		int sum = STX;
		send(STX);
		for (int i = 0; i < 4; i++)
		{
			send(result[i]);
			sum ^= result[i];
		}
		send(sum);
		send(ETX);
	}
}
