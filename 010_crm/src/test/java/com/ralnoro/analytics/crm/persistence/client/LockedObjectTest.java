/*
 * Round-trips a LockedObject holding a FolderDO through Java serialisation and checks that its id,
 * usage count, lock type, creation date, writable flag and folder come back.
 */
package com.ralnoro.analytics.crm.persistence.client;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;

import org.junit.Test;

import com.ralnoro.analytics.crm.ma.client.FolderDO;

public class LockedObjectTest {

	private static byte[] serialise(Object o) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Closing the stream before toByteArray flushes its buffered data into the byte array.
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(o);
		}
		return bytes.toByteArray();
	}

	@Test
	public void lockWithFolderSurvivesSerialisation() throws Exception {
		FolderDO folder = new FolderDO("Processes", IOPersistenceConstants.MACONFIGFOLDER);
		Date created = new Date(1000L);
		LockedObject lock = new LockedObject("obj1", "u1", "User One", "s1", "Scoring", "Master",
				IOPersistenceConstants.PROCESS, LockedObject.NORMAL_CHECK_OUT, 1, 2, "mid1", folder, created, true);
		// One increment after construction; the deserialised copy then reports a usage count of 2.
		lock.incrementUsageCount();

		LockedObject back;
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(serialise(lock)))) {
			back = (LockedObject) in.readObject();
		}
		assertEquals("obj1", back.getId());
		assertEquals(2, back.getUsageCount());
		assertEquals(LockedObject.NORMAL_CHECK_OUT, back.getLockType());
		assertEquals(created, back.getDateCreated());
		assertTrue(back.getWritableLock());
		assertNotSame(folder, back.getFolderDO());
		// FolderDO does not override equals, so the copy is compared by its serialised bytes.
		assertArrayEquals(serialise(folder), serialise(back.getFolderDO()));
		// Three decrements from 2 give -1, so the count is not held at zero.
		back.decrementUsageCount();
		back.decrementUsageCount();
		back.decrementUsageCount();
		assertEquals(-1, back.getUsageCount());
	}
}
