/*
 * Declares the operations a client uses on a content server's folders, documents and document
 * versions, all addressed by numeric id. Those that create or relocate an item give back an
 * IdNamePair with its id and absolute path, and docId2AbsPath and absPath2Id convert between the
 * two forms.
 */
package net.brirono.connectors.ocs;

import net.brirono.connectors.ocs.exception.ConnectorOcsException;

/**
 * Connector to a content server. Every failure is a ConnectorOcsException whose message is the
 * key of what could not be done.
 */
public interface OcsServiceInterface {

	IdNamePair createFolder(String folderName, String folderDesc, long parent) throws ConnectorOcsException;

	IdNamePair uploadDocument(long destinationFolderId, String fileName, byte[] content) throws ConnectorOcsException;

	IdNamePair uploadDocumentMakeNewVersion(long oldDocumentId, byte[] content) throws ConnectorOcsException;

	/**
	 * The version ids given here are the ones copyToLatestVersion and deleteVersion take, not
	 * document ids.
	 */
	long[] listVersions(long documentId) throws ConnectorOcsException;

	IdNamePair copyToLatestVersion(long versionId) throws ConnectorOcsException;

	void deleteVersion(long versionId) throws ConnectorOcsException;

	byte[] downloadLatestVersionDocument(long documentId) throws ConnectorOcsException;

	void deleteDocument(long documentId) throws ConnectorOcsException;

	void deleteFolder(long folderId) throws ConnectorOcsException;

	/**
	 * Each search has a second form whose folderId keeps the results to that folder.
	 */
	IdNamePair[] searchByContent(String searchString) throws ConnectorOcsException;

	IdNamePair[] searchByContent(String searchString, long folderId) throws ConnectorOcsException;

	IdNamePair[] searchByName(String searchString) throws ConnectorOcsException;

	IdNamePair[] searchByName(String searchString, long folderId) throws ConnectorOcsException;

	IdNamePair copyDocument(long documentId, long destinationFolderId) throws ConnectorOcsException;

	IdNamePair moveDocument(long documentId, long destinationFolderId) throws ConnectorOcsException;

	boolean existsFolder(String folderAbsPath) throws ConnectorOcsException;

	boolean folderIsEmpty(long folderId) throws ConnectorOcsException;

	String docId2AbsPath(long docId) throws ConnectorOcsException;

	long absPath2Id(String docAbsPath) throws ConnectorOcsException;
}
