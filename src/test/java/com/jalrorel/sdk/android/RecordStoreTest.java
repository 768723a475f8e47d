/*
 * Opens a RecordStore on a Robolectric activity set as AppCtrl.context, and checks the record
 * lifecycle: add, set, delete, close, and reopen without create. It also checks the exception each
 * misuse throws: a deleted id, an unknown id, a call after closing, a missing store, and an empty
 * name.
 */
package com.jalrorel.sdk.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The record store: records by id in the app's files, and the J2ME errors. */
@RunWith(RobolectricTestRunner.class)
public class RecordStoreTest {

	@Test
	public void recordsAreAddedReadChangedDeletedAndKept() throws Exception {
		AppCtrl.context = Robolectric.setupActivity(Activity.class);
		RecordStore store = RecordStore.open("scores", true);
		// Ids start at 1 and increase by one. The second add stores one byte from offset 1, which
		// is the single byte 8.
		assertEquals(1, store.addRecord(new byte[] {1, 2, 3}, 0, 3));
		assertEquals(2, store.addRecord(new byte[] {9, 8}, 1, 1));
		store.setRecord(1, new byte[] {5}, 0, 1);
		store.deleteRecord(2);
		store.closeStore();
		store = RecordStore.open("scores", false);
		assertEquals(2, store.getNumRecords());
		assertArrayEquals(new byte[] {5}, store.getRecord(1));
		// The deleted id 2 throws RecordStoreException, the never-used id 3 throws
		// InvalidRecordIdException, and getNumRecords after closeStore throws
		// StoreClosedException.
		try {
			store.getRecord(2);
			fail("a deleted record is gone");
		} catch (RecordStoreException expected) {
		}
		try {
			store.getRecord(3);
			fail("no such id");
		} catch (InvalidRecordIdException expected) {
		}
		store.closeStore();
		try {
			store.getNumRecords();
			fail("closed");
		} catch (StoreClosedException expected) {
		}
	}

	@Test
	public void missingStoresAndBadNamesAreRefused() throws Exception {
		AppCtrl.context = Robolectric.setupActivity(Activity.class);
		// Opening a missing store without create must throw StoreNotFoundException. The type is
		// checked inside a broad catch so that any other exception also fails. An empty name
		// throws IllegalArgumentException.
		try {
			RecordStore.open("none", false);
			fail("not there");
		} catch (Exception expected) {
			assertTrue(expected instanceof StoreNotFoundException);
		}
		try {
			RecordStore.open("", true);
			fail("empty name");
		} catch (IllegalArgumentException expected) {
		}
	}
}
