/*
 * Runs the example programs through their main methods against a RefusingContentServer started
 * fresh for each test, then checks what they printed and what the server holds afterwards.
 * startServer loads the sample /examples/ws.properties and overrides its port and outputfile. run
 * writes those properties to a temporary file, passes its path as the only argument and captures
 * stdout and stderr in the shared buffers out and err. stopServer fails any test whose stderr
 * mentions "Exception", so tests that expect an error clear err before they end.
 */
package oracle.ifs.examples.ws;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import contentserver.RefusingContentServer;
import oracle.ifs.fdk.ContainerManager;
import oracle.ifs.fdk.FdkException;
import oracle.ifs.fdk.FileManager;

/**
 * Each example run through its main with the sample properties file, pointed at a fresh
 * stand-in content server, then what it printed and what the server holds afterwards.
 */
public class ExamplesTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private RefusingContentServer server;
	private Properties prop = new Properties();
	/**
	 * Both buffers collect everything printed during one test, across all its run calls, until
	 * reset.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final ByteArrayOutputStream err = new ByteArrayOutputStream();

	@Before
	public void startServer() throws Exception {
		server = new RefusingContentServer();
		InputStream sample = getClass().getResourceAsStream("/examples/ws.properties");
		prop.load(sample);
		sample.close();
		// The sample's port is replaced by the free one the server took.
		prop.setProperty("port", String.valueOf(server.getPort()));
		prop.setProperty("outputfile", new File(temp.getRoot(), "download.txt").getPath());
	}

	/** An example that ran to the end printed no exception. */
	@After
	public void stopServer() throws Exception {
		// The server is stopped before the check, so a failing assertion still leaves no server
		// running.
		server.stop();
		assertFalse(err.toString("UTF-8"), err.toString("UTF-8").contains("Exception"));
	}

	@Test
	public void uploadDownloadGetsTheSameBytesBackAndDeletesTheDocument() throws Exception {
		run(UploadDownload.class);
		// The download must match the uploaded inputfile byte for byte.
		assertArrayEquals(Files.readAllBytes(new File(prop.getProperty("inputfile")).toPath()),
				Files.readAllBytes(new File(prop.getProperty("outputfile")).toPath()));
		assertFalse(exists("/home/orcladmin/testDoc.txt"));
	}

	@Test
	public void uploadDownloadStopsWhenTheServerRefusesTheContent() throws Exception {
		server.refusePuts = true;
		run(UploadDownload.class);
		// With content PUTs refused, the example reports an IOException on stderr, writes no
		// output file and leaves no testDoc.txt behind.
		assertTrue(err.toString("UTF-8"), err.toString("UTF-8").contains("java.io.IOException: Error: "));
		assertFalse(new File(prop.getProperty("outputfile")).exists());
		assertFalse(exists("/home/orcladmin/testDoc.txt"));
		// Cleared because the error was expected; otherwise stopServer would fail the test.
		err.reset();
	}

	@Test
	public void containerOperationsCreatesThenDeletesTheContainer() throws Exception {
		String text = run(ContainerOperations.class);
		// The nesting follows WsUtility.log(indent, item): each attribute is indented two spaces
		// past its item's name.
		assertTrue(text, text.contains("  MyContainer\n    PATH = /MyContainer\n    DESCRIPTION = This is a example container\n"));
		assertFalse(exists("/MyContainer"));
	}

	@Test
	public void containerIsRefusedInLockedSessionMode() throws Exception {
		// A direct login, without an example: startSession gives every new session mode 1, and the
		// test expects createContainer to be refused there with nothing created.
		WsConnection con = login();
		ContainerManager cm = con.getContainerManager();
		long domain = con.getDomainManager().getDefaultDomain(null).getId();
		try {
			cm.createContainer(domain, WsUtility.newNamedValueArray(new Object[][] {{"NAME", "Locked"}}), null);
			fail("created in locked mode");
		} catch (FdkException e) {
			assertFalse(exists("/Locked"));
		}
		// Switching this session to mode 2 lets the same ContainerManager create the container,
		// since that stub carries this session's cookies.
		con.getSessionManager().setSessionMode(2, null);
		cm.createContainer(domain, WsUtility.newNamedValueArray(new Object[][] {{"NAME", "Unlocked"}}), null);
		assertTrue(exists("/Unlocked"));
	}

	@Test
	public void categoryOperationsRunsToTheEndAndLeavesNothing() throws Exception {
		// The category class is freed only once no document carries an instance of it.
		run(CategoryOperations.class);
		assertFalse(exists("/home/orcladmin/CategoryFolder"));
	}

	@Test
	public void folderOperationsLogsVersioningAndGrants() throws Exception {
		String text = run(FolderOperations.class);
		// Items held by an attribute, here the versioning configuration, are logged one level
		// deeper under it.
		assertTrue(text, text.contains("folder manual version attributes\n  myFolder\n    VERSIONING_CONFIGURATION:\n"
				+ "      myFolder\n        VERSIONING_CONFIGURATION_AUTO_LABEL = false\n"));
		assertTrue(text, text.contains("        VERSIONING_CONFIGURATION_MAX_VERSIONS = 1000\n        CONFIGURATION_ENABLED = true\n"));
		assertTrue(text, text.contains("      rwilson\n        GRANTEE:\n          rwilson\n        ROLES:\n          AUTHOR\n"));
		assertFalse(exists("/home/orcladmin/myFolder"));
	}

	@Test
	public void folderOperationsStopsAtAnUnknownUser() throws Exception {
		// An author the server does not know makes the example fail with that fault on stderr
		// before it logs the folder's security attributes.
		prop.setProperty("author", "nobody");
		String text = run(FolderOperations.class);
		assertTrue(err.toString("UTF-8"), err.toString("UTF-8").contains("faultString: No user nobody"));
		assertFalse(text, text.contains("folder security attributes"));
		err.reset();
	}

	@Test
	public void groupOperationsLogsTheListsAfterEachChange() throws Exception {
		String text = run(GroupOperations.class);
		// The lists are logged after every change, so removing then adding a manager moves tnguyen
		// from before orcladmin to after it.
		assertTrue(text, text.contains("  myGroup2\n    DESCRIPTION = This is a example group\n    MEMBER_LIST:\n      mlopez\n"
				+ "    GROUP_MEMBER_LIST:\n    MANAGER_LIST:\n      tnguyen\n      orcladmin\n"));
		assertTrue(text, text.contains("Removes members\n  myGroup2\n    MEMBER_LIST:\n  \nAdds members\n  myGroup2\n    MEMBER_LIST:\n      mlopez\n"));
		assertTrue(text, text.contains("Removes managers\n  myGroup2\n    MANAGER_LIST:\n      orcladmin\n"
				+ "Adds managers\n  myGroup2\n    MANAGER_LIST:\n      orcladmin\n      tnguyen\n"));
	}

	@Test
	public void securityConfigLogsTheSeededGrants() throws Exception {
		String text = run(SecurityConfig.class);
		assertTrue(text, text.contains("Grantee Name = orcladmin\nRoles Name = ADMINISTRATOR\n"
				+ "Security is propagating = true\nIs it admin roles = true\n"));
		assertTrue(text, text.contains("Grantee Name = kclark\nRoles Name = READER\n"
				+ "Security is propagating = false\nIs it admin roles = false\n"));
		assertTrue(text, text.contains("Is explicit security configuration set = true"));
	}

	/**
	 * The timeout bounds the polling loop below, which would otherwise wait for ever if the
	 * example never printed [wait...].
	 */
	@Test(timeout = 60000)
	public void workflowOperationsDeletesOnlyOnceTheRequestIsApproved() throws Exception {
		// The example runs on its own thread so the server can be checked while it is still
		// running.
		Thread example = new Thread(() -> run(WorkflowOperations.class));
		example.start();
		// Polls the shared out buffer, which the example's System.out writes into once run has
		// redirected it.
		while (!out.toString("UTF-8").contains("[wait...]"))
			Thread.sleep(100);
		// Before the approval the document must still exist; after the join it must be gone.
		assertTrue(exists("/home/orcladmin/wfFolder/myDoc"));
		example.join();
		String text = out.toString("UTF-8");
		assertTrue(text, text.contains("Workflow Name Parallel Vote\nWorkflow Parameter IFS_ECM_WORKFLOW_MINYESVOTES\n"));
		assertTrue(text, text.contains("Request is approved"));
		assertFalse(exists("/home/orcladmin/wfFolder/myDoc"));
	}

	/** Runs the example's main with the properties, and gives what it printed. */
	private String run(Class<?> example) {
		PrintStream stdout = System.out;
		PrintStream stderr = System.err;
		try {
			// Written anew on each call, so overrides a test sets on prop before run reach the
			// example.
			File file = temp.newFile();
			FileOutputStream props = new FileOutputStream(file);
			prop.store(props, null);
			props.close();
			System.setOut(new PrintStream(out, true, "UTF-8"));
			System.setErr(new PrintStream(err, true, "UTF-8"));
			// The cast to Object passes the array as main's single argument instead of spreading
			// it as the varargs of invoke.
			example.getMethod("main", String[].class).invoke(null, (Object) new String[] {file.getPath()});
			return out.toString("UTF-8");
		} catch (Exception e) {
			// Any failure, including an exception thrown by main inside the invocation, becomes an
			// AssertionError, so run needs no throws clause and fits in a Runnable lambda.
			throw new AssertionError(e);
		} finally {
			System.setOut(stdout);
			System.setErr(stderr);
		}
	}

	private WsConnection login() throws Exception {
		return WsConnection.login("http://localhost:" + server.getPort() + "/content/ws", "orcladmin", "welcome1");
	}

	private boolean exists(String path) throws Exception {
		// Each check logs in anew and logs out in finally, so it never uses a session an example
		// changed.
		WsConnection con = login();
		try {
			FileManager fm = con.getFileManager();
			return fm.exists(path);
		} finally {
			con.logout();
		}
	}
}
