/*
 * Sends a byte array to the device over Bluetooth LE on a new background thread, as 20-byte writes
 * spaced 50 ms apart. The wrapper method catches and logs any exception thrown while starting the
 * send.
 */
package com.dormetix.scooter.protocol;

import com.dormetix.scooter.service.BluetoothLeService;

public class DeviceCommunicat {

	public static void sendtodevice(final BluetoothLeService mService, final byte[] sendata, int datalen) {

		new Thread(){
			@SuppressWarnings("static-access")
			public void run() {
				int index = 0, length = sendata.length;
				byte []sendbuf = new byte[20];
				while(length > 20) {
					System.arraycopy(sendata, index, sendbuf, 0, 20);
						mService.writeRXCharacteristic(sendbuf);
					length -= 20;
					index += 20;
					try {
						Thread.currentThread().sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				if(length > 0)
				{
					// Clears bytes left from the previous chunk so the last write is zero-padded;
					// 45 bytes go out as 20, 20, then 5 data bytes plus 15 zeros.
					for(int i= 0;i < 20;i++)
						sendbuf[i] = 0;
					
					System.arraycopy(sendata, index, sendbuf, 0, length);
					mService.writeRXCharacteristic(sendbuf);
				}
			}
		}.start();
		
	}



	public static void Dsenddata(BluetoothLeService mService, byte[] encryptingCode) {
		try
		{
			sendtodevice(mService, encryptingCode, encryptingCode.length);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}



}
