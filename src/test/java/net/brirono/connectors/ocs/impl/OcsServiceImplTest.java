/*
 * Checks each connector operation of OcsServiceImpl end to end over HTTP against a
 * RefusingContentServer started fresh for every test on a free port. startServer logs the
 * connector in as orcladmin and resolves the id of /home/orcladmin, the parent of what the tests
 * create; stopServer shuts the server down so no state carries over. Results are checked through
 * the connector's own lookups, and expected failures go through assertFails, which demands a
 * ConnectorOcsException whose message is KEY plus the operation's key and whose cause has a given
 * class.
 */
package net.brirono.connectors.ocs.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import contentserver.RefusingContentServer;
import net.brirono.connectors.ocs.IdNamePair;
import net.brirono.connectors.ocs.example.OcsExample;
import net.brirono.connectors.ocs.exception.ConnectorOcsException;
import oracle.ifs.fdk.FdkException;

/**
 * The connector's jobs, each through OcsServiceImpl against a fresh stand-in content server.
 */
public class OcsServiceImplTest {

	/**
	 * Common prefix of every failure key; assertFails appends the operation's part, such as
	 * "download_file".
	 */
	private static final String KEY = "net.brirono.connectors.ocs.exception.cannot_";

	private RefusingContentServer server;
	private String url;
	private OcsServiceImpl ocs;
	/**
	 * Looked up anew per test, since each server numbers its items from scratch.
	 */
	private long home;

	@Before
	public void startServer() throws Exception {
		server = new RefusingContentServer();
		url = "http://localhost:" + server.getPort() + "/content/ws";
		ocs = new OcsServiceImpl(url, "orcladmin", "welcome1");
		home = ocs.absPath2Id("/home/orcladmin");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void folderIsCreatedFoundAndDeleted() throws Exception {
		IdNamePair folder = ocs.createFolder("reports", "Monthly reports", home);
		assertEquals("/home/orcladmin/reports", folder.getAbsPath());
		assertTrue(ocs.existsFolder("/home/orcladmin/reports"));
		assertEquals(folder.getId(), ocs.absPath2Id("/home/orcladmin/reports"));
		assertTrue(ocs.folderIsEmpty(folder.getId()));

		ocs.deleteFolder(folder.getId());
		assertFalse(ocs.existsFolder("/home/orcladmin/reports"));
		// Once deleted, the path no longer resolves and the lookup fails with the
		// get_id_from_absolute_path key.
		assertFails("get_id_from_absolute_path", () -> ocs.absPath2Id("/home/orcladmin/reports"));
	}

	@Test
	public void documentIsUploadedAndDownloaded() throws Exception {
		IdNamePair folder = ocs.createFolder("docs", "", home);
		byte[] content = "Quarterly figures\n".getBytes("UTF-8");
		IdNamePair doc = ocs.uploadDocument(folder.getId(), "q1.txt", content);

		assertEquals("/home/orcladmin/docs/q1.txt", doc.getAbsPath());
		assertEquals(doc.getAbsPath(), ocs.docId2AbsPath(doc.getId()));
		assertArrayEquals(content, ocs.downloadLatestVersionDocument(doc.getId()));
		// One uploaded document is enough to make the folder count as non-empty.
		assertFalse(ocs.folderIsEmpty(folder.getId()));
	}

	@Test
	public void documentIsCopiedThenMoved() throws Exception {
		IdNamePair from = ocs.createFolder("from", "", home);
		IdNamePair to = ocs.createFolder("to", "", home);
		IdNamePair doc = ocs.uploadDocument(from.getId(), "a.txt", "a".getBytes("UTF-8"));

		IdNamePair copy = ocs.copyDocument(doc.getId(), to.getId());
		assertEquals("/home/orcladmin/to/a.txt", copy.getAbsPath());
		// A copy is a new item; the original keeps its id and its path in from.
		assertTrue(copy.getId() != doc.getId());
		assertEquals("/home/orcladmin/from/a.txt", ocs.docId2AbsPath(doc.getId()));
		assertArrayEquals("a".getBytes("UTF-8"), ocs.downloadLatestVersionDocument(copy.getId()));

		IdNamePair moved = ocs.moveDocument(doc.getId(), to.getId());
		// Moving keeps the document's id and changes only its path, leaving from with nothing
		// since the copy went to to.
		assertEquals(doc.getId(), moved.getId());
		assertEquals("/home/orcladmin/to/a.txt", moved.getAbsPath());
		assertTrue(ocs.folderIsEmpty(from.getId()));
	}

	@Test
	public void deletedDocumentIsGoneWithTheTrashEmptied() throws Exception {
		IdNamePair doc = ocs.uploadDocument(home, "old.txt", "old".getBytes("UTF-8"));
		ocs.deleteDocument(doc.getId());
		// Only in the trash, the document would still have a path.
		assertFails("get_absolute_path_from_id", () -> ocs.docId2AbsPath(doc.getId()));
	}

	@Test
	public void versionsAreMadeListedRestoredAndDeleted() throws Exception {
		IdNamePair doc = ocs.uploadDocument(home, "plan.txt", "first".getBytes("UTF-8"));
		// A new version keeps the document's path and id; downloading by the document id gives the
		// latest content.
		IdNamePair second = ocs.uploadDocumentMakeNewVersion(doc.getId(), "second".getBytes("UTF-8"));
		assertEquals("/home/orcladmin/plan.txt", second.getAbsPath());
		assertEquals("second", new String(ocs.downloadLatestVersionDocument(doc.getId()), "UTF-8"));
		long[] versions = ocs.listVersions(doc.getId());
		assertEquals(2, versions.length);

		// This requires listVersions to list oldest first: copying versions[0] must bring back
		// "first" as a third, latest version, taking the count from 2 to 3.
		ocs.copyToLatestVersion(versions[0]);
		assertEquals("first", new String(ocs.downloadLatestVersionDocument(doc.getId()), "UTF-8"));
		assertEquals(3, ocs.listVersions(doc.getId()).length);

		// Deleting the middle of the three versions leaves 2, and its id must be gone from the
		// list.
		ocs.deleteVersion(versions[1]);
		long[] left = ocs.listVersions(doc.getId());
		assertEquals(2, left.length);
		assertFalse(Arrays.toString(left).contains(String.valueOf(versions[1])));
	}

	@Test
	public void refusedContentFailsTheUploadAndTheNewVersion() throws Exception {
		IdNamePair doc = ocs.uploadDocument(home, "plan.txt", "first".getBytes("UTF-8"));
		// From here the server answers 403 to every content PUT, while the SOAP calls, which are
		// POSTs, still go through.
		server.refusePuts = true;
		// The refusal surfaces in the content transfer, so the cause is an IOException rather than
		// an FdkException, and no lost.txt is left behind.
		assertFails("upload_file", IOException.class, () -> ocs.uploadDocument(home, "lost.txt", "lost".getBytes("UTF-8")));
		assertEquals(0, ocs.searchByName("lost.txt").length);
		assertFails("upload_file_make_new_version", IOException.class,
				() -> ocs.uploadDocumentMakeNewVersion(doc.getId(), "second".getBytes("UTF-8")));
		// The refused new version leaves the document at its single first version.
		assertEquals(1, ocs.listVersions(doc.getId()).length);
	}

	@Test
	public void searchByContentLooksInEveryVersionUnderTheFolder() throws Exception {
		IdNamePair fruit = ocs.createFolder("fruit", "", home);
		IdNamePair other = ocs.createFolder("other", "", home);
		IdNamePair apple = ocs.uploadDocument(fruit.getId(), "apple.txt", "An Apple a day".getBytes("UTF-8"));
		ocs.uploadDocument(other.getId(), "pear.txt", "A pear".getBytes("UTF-8"));
		// After this the latest content reads "A cherry", so finding apple.txt for "apple" relies
		// on the first version's "An Apple a day" and on the match ignoring case.
		ocs.uploadDocumentMakeNewVersion(apple.getId(), "A cherry".getBytes("UTF-8"));

		IdNamePair[] hits = ocs.searchByContent("apple");
		assertEquals(1, hits.length);
		assertEquals("/home/orcladmin/fruit/apple.txt", hits[0].getAbsPath());
		// A folder id keeps hits to that folder: pear.txt is found in other, apple.txt is not.
		assertEquals(1, ocs.searchByContent("pear", other.getId()).length);
		assertEquals(0, ocs.searchByContent("apple", other.getId()).length);
	}

	@Test
	public void searchByNameMatchesWildcardsUnderTheFolder() throws Exception {
		IdNamePair reports = ocs.createFolder("reports", "", home);
		ocs.uploadDocument(reports.getId(), "report-1.txt", new byte[0]);
		ocs.uploadDocument(reports.getId(), "report-22.txt", new byte[0]);

		// ? stands for exactly one character, so report-1.txt matches and report-22.txt does not.
		IdNamePair[] one = ocs.searchByName("report-?.txt");
		assertEquals(1, one.length);
		assertEquals("/home/orcladmin/reports/report-1.txt", one[0].getAbsPath());
		// The bare word matches both names inside reports and none in an empty folder.
		assertEquals(2, ocs.searchByName("report", reports.getId()).length);
		IdNamePair empty = ocs.createFolder("empty", "", home);
		assertEquals(0, ocs.searchByName("report", empty.getId()).length);
	}

	@Test
	public void failuresCarryTheKeyOfTheOperation() throws Exception {
		// The wrong-password connector is built inside the job, so the failure, wherever it
		// arises, must carry the create_directory key.
		assertFails("create_directory", () -> new OcsServiceImpl(url, "orcladmin", "wrong").createFolder("x", "", home));
		// An id no item has fails the download with the download_file key.
		assertFails("download_file", () -> ocs.downloadLatestVersionDocument(987654321L));
	}

	@Test
	public void readmeExampleRuns() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The example prints to System.out, so it is swapped for a buffer and restored in finally
		// even if main throws.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			OcsExample.main(new String[] {url, "orcladmin", "welcome1"});
		} finally {
			System.setOut(out);
		}
		String text = printed.toString("UTF-8");
		assertTrue(text, text.contains("Downloaded: Hello from the connector"));
		assertTrue(text, text.contains("Found by content: 1 /home/orcladmin/example/hello.txt"));
		assertTrue(text, text.contains("Folder exists after delete: false"));
	}

	/**
	 * Like Runnable but allowed to throw checked exceptions, so lambdas can call connector methods
	 * directly.
	 */
	private interface Job {
		void run() throws Exception;
	}

	/** The job fails with the operation's key, caused by the server's refusal. */
	private static void assertFails(String key, Job job) throws Exception {
		assertFails(key, FdkException.class, job);
	}

	private static void assertFails(String key, Class<?> cause, Job job) throws Exception {
		try {
			job.run();
			// fail throws an AssertionError, which the catch below does not take, so a job that
			// succeeds fails the test.
			fail("no ConnectorOcsException");
		} catch (ConnectorOcsException e) {
			assertEquals(KEY + key, e.getMessage());
			// isInstance also accepts subclasses of the expected cause.
			assertTrue(cause.isInstance(e.getCause()));
		}
	}
}
