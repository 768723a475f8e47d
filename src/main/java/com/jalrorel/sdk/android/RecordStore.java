package com.jalrorel.sdk.android;

import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A record store in private app files. The header file holds the count, version and time, and
 * record N lives in a separate file ending "_N". One instance per name is shared through a
 * reference count.
 */
public class RecordStore
{
	private static final Hashtable openStores = new Hashtable();
	private static String recordSuffix = ".datrms";
	private static String logTag = "RS";
	private String storeName = null;
	private int recordCount = 0;
	private int version = 0;
	private long lastModified = 0;
	private int openCount = 0;
	private final Vector listeners = new Vector();

	/**
	 * Loads an existing header. If none exists, a new one is written only when createIfNeeded,
	 * otherwise StoreNotFoundException is thrown.
	 */
	private RecordStore(String name, boolean createIfNeeded)
	{
		try
		{
			storeName = name;
			recordCount = 0;
			version = 0;
			lastModified = System.currentTimeMillis();

			try
			{
				try
				{
					FileInputStream fis = AppCtrl.context.openFileInput(storeName + recordSuffix);
					DataInputStream dis = new DataInputStream(fis);

					recordCount = dis.readInt();
					version = dis.readInt();
					lastModified = dis.readLong();

					dis.close();
					return;
				}
				catch (FileNotFoundException e)
				{
					// no header yet, handled below
				}
				catch (IOException e)
				{
					throw new RecordStoreException("" + e.getMessage());
				}
			}
			catch (Exception e)
			{
				throw new RecordStoreException("constr " + e.getMessage());
			}

			if (!createIfNeeded)
			{
				throw new StoreNotFoundException();
			}

			persistHeader();
		}
		catch (Throwable t)
		{
			// The throwable is passed on unchanged, without wrapping.
			throw rethrow(t);
		}
	}

	public static RecordStore open(String name, boolean createIfNeeded)
	{
		return openStore(name, createIfNeeded, 0, true);
	}

	public static RecordStore openStore(String name, boolean createIfNeeded, int mode, boolean flag)
	{
		RecordStore store;

		// name must be 1 to 32 characters long and mode must be 0 or 1.
		if (name == null || name.length() <= 0 || name.length() > 32
		|| (mode != 0 && mode != 1))
		{
			throw new IllegalArgumentException();
		}
		// Lookup and insertion share one lock, so concurrent opens of one name get the same
		// instance and count.
		synchronized (openStores)
		{
			RecordStore existing = (RecordStore)openStores.get(name);
			if (existing != null)
			{
				existing.openCount++;
				store = existing;
			}
			else
			{
				// If the constructor throws, nothing is added to the map.
				RecordStore fresh = new RecordStore(name, createIfNeeded);
				fresh.openCount = 1;
				openStores.put(name, fresh);
				store = fresh;
			}
		}
		return store;
	}

	/**
	 * Event 0 means added, 1 changed and 2 deleted, and other values are ignored. Listeners run
	 * while the listeners lock is held.
	 */
	private void notifyListeners(int event, int id)
	{
		synchronized (listeners)
		{
			for (int i = 0; i < listeners.size(); ++i)
			{
				RecordListener listener = (RecordListener)listeners.elementAt(i);
				if (listener != null)
				{
					switch (event)
					{
					case 0:
						listener.recordAdded(this, id);
						break;
					case 1:
						listener.recordChanged(this, id);
						break;
					case 2:
						listener.recordDeleted(this, id);
					}
				}
			}
		}
	}

	/**
	 * A missing store throws instead of being created. openCount is forced to 1 so this one close
	 * removes the store, and any other handle on it then gets StoreClosedException.
	 */
	public static void deleteStore(String name)
		throws InvalidRecordIdException, StoreClosedException
	{
		synchronized (openStores)
		{
			openStores.get(name);
			RecordStore store = open(name, false);
			// getNumRecords stays the same while records are deleted, so every id is visited.
			for (int i = 1; i <= store.getNumRecords(); ++i)
			{
				store.deleteRecord(i);
			}
			store.openCount = 1;
			store.closeStore();
			AppCtrl.context.deleteFile(name + recordSuffix);
		}
	}

	private void persistHeader()
	{
		try
		{
			try
			{
				// Mode 0 is private and overwrites the whole header.
				FileOutputStream fos = AppCtrl.context.openFileOutput(storeName + recordSuffix, 0);
				DataOutputStream dos = new DataOutputStream(fos);

				dos.writeInt(recordCount);
				dos.writeInt(version);
				dos.writeLong(lastModified);

				dos.flush();
				dos.close();
			}
			catch (IOException e)
			{
				Log.e(logTag, "sRSI \'" + storeName + "\' w error!");
				throw new RecordStoreException("" + e.getMessage());
			}
		}
		catch (Throwable t)
		{
			throw rethrow(t);
		}
	}

	public int addRecord(byte[] src, int off, int len)
		throws RecordStoreException
	{
		// This check runs outside the lock.
		if (openCount <= 0)
		{
			throw new StoreClosedException();
		}
		synchronized (openStores)
		{
			try
			{
				// Records get sequential ids. The file is written before the count rises, so a
				// failed write leaves the count unchanged.
				byte[] record = new byte[len];
				System.arraycopy(src, off, record, 0, len);
				FileOutputStream fos = AppCtrl.context.openFileOutput(storeName + recordSuffix + "_" + (recordCount + 1), 0);
				fos.write(record);

				fos.flush();
				fos.close();

				++recordCount;
				++version;
				lastModified = System.currentTimeMillis();
				persistHeader();

				notifyListeners(0, recordCount);
				return recordCount;
			}
			catch (Exception e)
			{
				throw new RecordStoreException("aR " + e.getMessage());
			}
		}
	}

	public void closeStore()
		throws StoreClosedException
	{
		synchronized (openStores)
		{
			if (openCount <= 0)
			{
				throw new StoreClosedException();
			}
			// Listeners are dropped only when the last handle closes.
			--openCount;
			if (openCount <= 0)
			{
				openStores.remove(storeName);
				listeners.removeAllElements();
			}
			return;
		}
	}

	public void deleteRecord(int id)
		throws InvalidRecordIdException, StoreClosedException
	{
		if (openCount <= 0)
		{
			throw new StoreClosedException();
		}
		if (id <= 0 || id > recordCount)
		{
			throw new InvalidRecordIdException();
		}
		synchronized (openStores)
		{
			// The count is not reduced, so ids are never reused. Reading a deleted id fails with
			// "gR FNF".
			AppCtrl.context.deleteFile(storeName + recordSuffix + "_" + id);

			++version;
			lastModified = System.currentTimeMillis();
			persistHeader();
			notifyListeners(2, id);
		}
	}

	public void setRecord(int id, byte[] src, int off, int len)
		throws RecordStoreException
	{
		if (openCount <= 0)
		{
			throw new StoreClosedException();
		}
		if (id <= 0 || id > recordCount)
		{
			throw new InvalidRecordIdException();
		}
		synchronized (openStores)
		{
			try
			{
				FileOutputStream fos = AppCtrl.context.openFileOutput(storeName + recordSuffix + "_" + id, 0);
				fos.write(src, off, len);

				fos.flush();
				fos.close();

				++version;
				lastModified = System.currentTimeMillis();
				persistHeader();
				notifyListeners(1, id);
			}
			catch (Exception e)
			{
				throw new RecordStoreException("sR " + e.getMessage());
			}
		}
	}

	public int getNumRecords()
		throws StoreClosedException
	{
		if (openCount <= 0)
		{
			throw new StoreClosedException();
		}
		return recordCount;
	}

	public byte[] getRecord(int id)
		throws RecordStoreException
	{
		if (openCount <= 0)
		{
			throw new StoreClosedException();
		}
		if (id <= 0 || id > recordCount)
		{
			throw new InvalidRecordIdException();
		}
		synchronized (openStores)
		{
			try
			{
				FileInputStream fis = AppCtrl.context.openFileInput(storeName + recordSuffix + "_" + id);
				DataInputStream dis = new DataInputStream(fis);

				// available() is taken as the file length.
				byte[] buf = new byte[dis.available()];
				dis.readFully(buf);
				dis.close();

				return buf;
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
				throw new RecordStoreException("gR FNF " + e.getMessage());
			}
			catch (Exception e)
			{
				throw new RecordStoreException("gR " + e.getMessage());
			}
		}
	}

	// throws checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
