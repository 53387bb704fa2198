package net.brirono.connectors.ocs.example;

import net.brirono.connectors.ocs.IdNamePair;
import net.brirono.connectors.ocs.OcsServiceInterface;
import net.brirono.connectors.ocs.exception.ConnectorOcsException;
import net.brirono.connectors.ocs.impl.OcsServiceImpl;

/**
 * The connector's short example: makes a folder in the user's home folder (/home/<user>),
 * uploads a document into it, reads it back, finds it by name and by content, then deletes both.
 * Arguments: the server URL (http://localhost:8080/content/ws), the user and the password.
 */
public class OcsExample {

	public static void main(String[] args) throws ConnectorOcsException, java.io.IOException {
		OcsServiceInterface ocs = new OcsServiceImpl(args[0], args[1], args[2]);

		// The user's home folder must already exist, or absPath2Id fails.
		long home = ocs.absPath2Id("/home/" + args[1]);
		IdNamePair folder = ocs.createFolder("example", "Made by the connector example", home);
		System.out.println("Created folder " + folder.getId() + " " + folder.getAbsPath());

		// Encoded as UTF-8 here and decoded as UTF-8 below, so the downloaded text prints as
		// uploaded.
		IdNamePair doc = ocs.uploadDocument(folder.getId(), "hello.txt", "Hello from the connector".getBytes("UTF-8"));
		System.out.println("Uploaded document " + doc.getId() + " " + doc.getAbsPath());
		System.out.println("Downloaded: " + new String(ocs.downloadLatestVersionDocument(doc.getId()), "UTF-8"));

		IdNamePair[] byName = ocs.searchByName("hello*", folder.getId());
		System.out.println("Found by name: " + byName.length + " " + byName[0].getAbsPath());
		// Not limited to the new folder, so any other document holding "connector" also counts.
		IdNamePair[] byContent = ocs.searchByContent("connector");
		System.out.println("Found by content: " + byContent.length + " " + byContent[0].getAbsPath());

		ocs.deleteDocument(doc.getId());
		ocs.deleteFolder(folder.getId());
		// Prints false: existsFolder reports a missing folder instead of failing.
		System.out.println("Folder exists after delete: " + ocs.existsFolder(folder.getAbsPath()));
	}
}
