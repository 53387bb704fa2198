package net.brirono.connectors.ocs.impl;

import HTTPClient.Cookie;
import HTTPClient.CookieModule;
import HTTPClient.HTTPConnection;
import HTTPClient.HTTPResponse;
import HTTPClient.ProtocolNotSuppException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.Map;

import javax.xml.rpc.ServiceException;

import net.brirono.connectors.ocs.IdNamePair;
import net.brirono.connectors.ocs.OcsServiceInterface;
import net.brirono.connectors.ocs.exception.ConnectorOcsException;
import net.opentrends.openframe.services.exceptions.ExceptionDetails;

import oracle.ifs.examples.ws.WsUtility;
import oracle.ifs.fdk.AttributeRequest;
import oracle.ifs.fdk.ClientUtils;
import oracle.ifs.fdk.CommonManager;
import oracle.ifs.fdk.CommonManagerServiceLocator;
import oracle.ifs.fdk.FdkException;
import oracle.ifs.fdk.FileManager;
import oracle.ifs.fdk.FileManagerServiceLocator;
import oracle.ifs.fdk.Item;
import oracle.ifs.fdk.NamedValue;
import oracle.ifs.fdk.NamedValueSet;
import oracle.ifs.fdk.RemoteLoginManager;
import oracle.ifs.fdk.RemoteLoginManagerServiceLocator;
import oracle.ifs.fdk.SearchExpression;
import oracle.ifs.fdk.SearchManager;
import oracle.ifs.fdk.SearchManagerServiceLocator;
import oracle.ifs.fdk.TrashManager;
import oracle.ifs.fdk.TrashManagerServiceLocator;
import oracle.ifs.fdk.VersionManager;
import oracle.ifs.fdk.VersionManagerServiceLocator;

/**
 * Connector to a content server through its web services.
 * Every operation logs in, does its work and logs out again.
 */
public class OcsServiceImpl  implements OcsServiceInterface {  
	
//////// Configuration			///////////////////////////////////////////////////////////////

	private String username;
	private String password;
	private String serverURL;

//////// Class Constructor			/////////////////////////////////////////////////////////////

	    public OcsServiceImpl(String aServerURL, String aUserName, String aPassword) {
	    	username       = aUserName;
	    	password       = aPassword;
	    	serverURL      = aServerURL;
	    }
	
//////// Class Variables 			/////////////////////////////////////////////////////////////

	private String[] m_SessionCookies;
	/**
	 * Replaced on each login. logout always ends the session from the most recent login on this
	 * instance.
	 */
	private RemoteLoginManager m_RLM;


  /**
   * Logs in to the server and keeps the session cookies
   * so that the other service stubs can reuse the session.
   */
  private void login() throws FdkException, java.net.MalformedURLException,java.rmi.RemoteException, ServiceException { 
    RemoteLoginManagerServiceLocator rlmsl = new RemoteLoginManagerServiceLocator();
    // Session maintenance makes this stub send the login cookie again, so logout on the same m_RLM
    // ends the same session.
    rlmsl.setMaintainSession(true);
    m_RLM = rlmsl.getRemoteLoginManager(new java.net.URL(serverURL+"/RemoteLoginManager")); 

    m_RLM.login(username, password, null, null);

	
    // Axis keeps the cookie the server set at login in the call's message context. It may come
    // back as a String[] or a single String, so it is normalised to an array. If it is neither,
    // m_SessionCookies keeps whatever an earlier login stored, or stays null.
    Object o = ((org.apache.axis.client.Stub)m_RLM)._getCall().getMessageContext().getProperty(org.apache.axis.transport.http.HTTPConstants.HEADER_COOKIE);
    if (o != null) {
      if (o instanceof String[])
        m_SessionCookies = (String[])o;
      else if (o instanceof String) {
        m_SessionCookies = new String[1];
        m_SessionCookies[0] = (String)o;
      }
    }

  }

  private void logout() throws FdkException, java.rmi.RemoteException { 
    // Requires a prior login on this instance, because m_RLM is set only there.
    m_RLM.logout();
  }


  /**
   * Creates a new folder under the given parent folder in the content server repository.
   */
  public IdNamePair createFolder(String folderName,  String folderDesc, long parent) throws ConnectorOcsException {
    
	  IdNamePair toReturn=null;
	  try {
    // Every public operation follows the same pattern: log in, build the stubs, do the work, and
    // log out in finally. The stubs read m_SessionCookies, so they must be created after login.
    this.login();

    // Create FileManager service and set client's session cookie in it.
    FileManager fm = getFileManager();

    // Create a NamedValue array for a folder definition.
    NamedValue[] folderDef = newNamedValueArray(new Object [][] {{"NAME", folderName},
                                                                 {"DESCRIPTION", folderDesc}});

    // Request the PATH attribute of the new folder.
    AttributeRequest[] foldr_attr = new AttributeRequest [] { newAttributeRequest("PATH") };

		// Ask the parent item id
		Item workspace = folderId2ItemPathInformed(parent,fm);
					
		// Create the folder in the server.
	    Item createdFolder = fm.createFolder(workspace.getId(), folderDef, foldr_attr);
		
		// get the path of the folder
	    toReturn=new IdNamePair();
	    toReturn.setId(createdFolder.getId());
	    // Only PATH was requested, so it is at index 0 of the requested attributes.
	    toReturn.setAbsPath((String)createdFolder.getRequestedAttributes()[0].getValue());

   } catch (Exception ex) {
	    // Any failure, including in login, is rethrown with the cause kept. The message key is the
	    // exception's package name plus an operation-specific suffix.
	    throw new ConnectorOcsException(ex, new ExceptionDetails(ConnectorOcsException.class.getPackage().getName() + ".cannot_create_directory"));
   } finally {
	    // Log out from the system.
	    // In a application, this could be used for a connection pool.
	    try {
		   // A failed logout is only printed. It never replaces the returned value or an exception
		   // already being thrown.
		   this.logout();
		} catch (Exception e) {
			e.printStackTrace();
		}
   }

   return toReturn;

	}




  /**
   * This method shows how to create a new document and store the document
   * content to the content server.
   *
   */
  public IdNamePair uploadDocument(long destinationFolderId, String fileName, byte[] content) throws ConnectorOcsException {
	
	IdNamePair toReturn=null;
	  
	try {
		
		// Log in to the system using the RemoteLoginManager.
		// In a real application, this could be used for a connection pool.
		this.login();

		// Create FileManager service and set client's session cookie in it.
		FileManager fm = this.getFileManager();
		
		// STORE THE CONTENT INTO THE SERVER
		
		// Step 1: Create a document definition in the server.
		//

		// Create a NamedValue array for a document definition.
		NamedValue[] docDef0 = newNamedValueArray(new Object [][] {{"NAME", fileName}});
		// Request the URL and PATH attributes.
		AttributeRequest[] urlAR = newAttributeRequestArray(new String []{"URL","PATH"});
		// Upload takes three ordered steps: create a definition, PUT the bytes to the definition's
		// URL, then create the document from that saved definition. The PUT must come before
		// createDocument, which refers to the definition by id.
		Item docDef=fm.createDocumentDefinition(docDef0, urlAR);

	    NamedValue[] attrs = docDef.getRequestedAttributes();
	    Map attrMap = ClientUtils.namedValuesToMap(attrs);
	    String docUrl = (String)(attrMap.get("URL"));

		//
		// Step 2: Send the content to the server via WebDAV.
		//

		URL url = new URL(docUrl); 
		HTTPConnection httpCon=this.createHttpConnection(url);

		// send the content to the server
		HTTPResponse rsp = httpCon.Put(url.getFile(), content);
		
		// A status of 300 or above fails the upload before the document is created.
		if (rsp.getStatusCode() >= 300) {
			throw new IOException("Error: " + rsp.getReasonLine());
		}

		//
		// Step 3: Create the document in the destination folder from the saved definition.
		//
		
		// put the content in the destination folder
		Item folder = folderId2ItemPathInformed(destinationFolderId,fm);
		
		// Create a new document and check-in the document content.
       Item newDoc = fm.createDocument(newNamedValueArray(new Object [][] { {"OPT.DESTFOLDER",
 		 											                             new Long(folder.getId())},
 		 											                            {"OPT.USE_SAVED_DEFINITION",
 		 											                             new Long(docDef.getId())}
 													                     }),null, urlAR);
       
	    toReturn=new IdNamePair();
	    toReturn.setId(newDoc.getId());
	    // urlAR asked for {"URL","PATH"}, so index 1 is PATH.
	    toReturn.setAbsPath((String)newDoc.getRequestedAttributes()[1].getValue());
	    
	} catch (Exception ex) {
	    throw new ConnectorOcsException(ex, new ExceptionDetails(ConnectorOcsException.class.getPackage().getName() + ".cannot_upload_file"));
	}
	// Log out from the system.
	// In a application, this could be used for a connection pool.
	finally {
	    try {
			  	this.logout();
		} catch (Exception e) {
			  		e.printStackTrace();
		}
	}
	
	return toReturn;
  }

  

  
  



  public IdNamePair uploadDocumentMakeNewVersion(long oldDocumentId, byte[] content) throws ConnectorOcsException {
	IdNamePair toReturn=null;
	// A checkout that no checkin followed is cancelled when the upload fails.
	VersionManager vm = null;
	Item[] checkedOutDocuments = null;
	Item[] resultCheckin = null;
	
	try {
		
	    this.login();

	    // Create FileManager service and set client's session cookie in it.
	    FileManager fm = this.getFileManager();
	    // Create VersionManager service and set client's session cookie in it.
	    vm = this.getVersionManager();
	    
	    // STORE THE CONTENT INTO THE SERVER
	    
	    //Step 1: checkout de document
        checkedOutDocuments = vm.checkoutDocuments(new long[]{oldDocumentId},
                                                          null,
                                                          null,
                                                          null,
                                                          this.newAttributeRequestArray(new String[]{"URL","PATH"}));
        
		Item existentDocument=docId2Item(oldDocumentId,fm);
	    // docId2Item asks for {"PATH","URL"}, so index 1 here is the URL the content is PUT to.
	    // This is the reverse of the order used in the upload methods.
	    String docUrl = (String)(existentDocument.getRequestedAttributes()[1].getValue());

		//
		// Step 2: Send the content to the server via WebDAV.
		//

		URL url = new URL(docUrl); 
		HTTPConnection httpCon=this.createHttpConnection(url);

		// send the content to the server
		HTTPResponse rsp = httpCon.Put(url.getFile(), content);
		
		// A status of 300 or above fails the upload before the checkin.
		if (rsp.getStatusCode() >= 300) {
			throw new IOException("Error: " + rsp.getReasonLine());
		}        
		
        // Step 3: Checkin.
        // Here we create and update NamedValue array for a document definition.
        NamedValue[] checkInDef = WsUtility.newNamedValueArray( new Object [][] { { "VERSION_COMMENT", "New version from openFrame-ocs-connector" } });
        // One NamedValueSet is passed for the single document id given to checkin. The two arrays
        // are matched by position.
        NamedValueSet[] checkInDefs = new NamedValueSet [] {WsUtility.newNamedValueSet(checkInDef)};

        // Checkin the docs.
        resultCheckin = vm.checkin(
		    new long[]{checkedOutDocuments[0].getId()},
		    null,
		    checkInDefs,
		    null);

	    toReturn=new IdNamePair();
	    // The returned id is the one checkin reports, which may differ from oldDocumentId.
	    toReturn.setId(resultCheckin[0].getId());
	    // The checkout asked for {"URL","PATH"}, so index 1 of the checked-out item is PATH.
	    toReturn.setAbsPath((String)checkedOutDocuments[0].getRequestedAttributes()[1].getValue());
	    
	} catch (Exception ex) {
	    if (checkedOutDocuments != null && resultCheckin == null) {
	    	try {
	    		vm.cancelCheckout(new long[]{oldDocumentId});
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    	}
	    }
	    throw new ConnectorOcsException(ex, new ExceptionDetails(ConnectorOcsException.class.getPackage().getName() + ".cannot_upload_file_make_new_version"));
	}
	// Log out from the system.
	// In a application, this could be used for a connection pool.
	finally {
	    try {
			this.logout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	return toReturn;
	
  }
  

  public long[] listVersions(long documentId) throws ConnectorOcsException {
	long[] toReturn=null;
	
	try {
		
		// Log in to the system using the RemoteLoginManager.
		// In a real application, this could be used for a connection pool.
		this.login();
	    // Create VersionManager service and set client's session cookie in it.
	    VersionManager vm = this.getVersionManager();

	    // Only the ids of the versions are returned. A null list from the server gives a null
	    // result rather than an empty array.
	    Item[] versionedDocuments=vm.listVersions(documentId, null, this.newAttributeRequestArray(new String[]{"VERSIONED_DOCUMENT","PATH"}));
	    
	    if (versionedDocuments != null) {
	    
		    toReturn=new long[versionedDocuments.length];
		    
		    for (int i=0; i<versionedDocuments.length; i++) {
		    	toReturn[i]=versionedDocuments[i].getId();
		    }
	    }
	    
	} catch (Exception ex) {
	    throw new ConnectorOcsException(ex, new ExceptionDetails(ConnectorOcsException.class.getPackage().getName() + ".cannot_get_document_versions"));
	}
	// Log out from the system.
	// In a application, this could be used for a connection pool.
	finally {
	    try {
			this.logout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	return toReturn;
  }

	
  public IdNamePair copyToLatestVersion(long versionId) throws ConnectorOcsException {
	  IdNamePair toReturn=null;
	
		try {
			
			// Log in to the system using the RemoteLoginManager.
			// In a real application, this could be used for a connection pool.
			this.login();
		    // Create VersionManager service and set client's session cookie in it.
		    VersionManager vm = this.getVersionManager();
	          
		    // Create FileManager service and set client's session cookie in it.
		    FileManager fm = this.getFileManager();
		    
		    Item itemToReturn=vm.copyToLatestVersion(versionId, null);
		    
		    Item itemConsultado=docId2Item(itemToReturn.getId(),fm);
		    
		    toReturn=new IdNamePair();
		    toReturn.setId(itemConsultado.getId());
		    // docId2Item lists PATH first, so index 0 is the path of the item returned by
		    // copyToLatestVersion.
		    toReturn.setAbsPath((String)itemConsultado.getRequestedAttributes()[0].getValue());
		    
		} catch (Exception ex) {
		    throw new ConnectorOcsException(ex, new ExceptionDetails(ConnectorOcsException.class.getPackage().getName() + ".cannot_copy_to_latest_version"));
		}
		// Log out from the system.
		// In a application, this could be used for a connection pool.
		finally {
		    try {
				this.logout();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return toReturn;
	  }
	  

  

  
  	

  public void deleteVersion(long versionId) throws ConnectorOcsException {
	try {
		
	    this.login();

	    VersionManager vm = this.getVersionManager();
	    
	    vm.deleteVersion(versionId);
	    
	} catch (Exception ex) {
	    throw new ConnectorOcsException(ex, new ExceptionDetails(ConnectorOcsException.class.getPackage().getName() + ".cannot_delete_document_version"));
	}
	// Log out from the system.
	// In a application, this could be used for a connection pool.
	finally {
	    try {
			this.logout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
  }
  

  /**
   * This method shows how to get a document's content from the server.
   *
   */
  public byte[] downloadLatestVersionDocument(long documentId) throws ConnectorOcsException {    
	  byte[] toReturn=null;
	  HTTPConnection httpCon=null;
	try {
		
	    this.login();

	    FileManager fm = this.getFileManager();
		
		Item doc=docId2Item(documentId,fm);
		
	    NamedValue[] attrs = doc.getRequestedAttributes();
	    Map attrMap = ClientUtils.namedValuesToMap(attrs);
	    String docUrl = (String)(attrMap.get("URL"));

		URL url = new URL(docUrl); 
		httpCon=createHttpConnection(url);
	
	    // read the content
	    HTTPResponse rsp = httpCon.Get(url.getFile());
	    // A status of 300 or above aborts the download. The catch below rethrows it as
	    // cannot_download_file.
	    if (rsp.getStatusCode() >= 300) {
	    	throw new ConnectorOcsException();
	    }
	    InputStream content = rsp.getInputStream();
	    
	    // -1 tells getStreamAsByteArray to read the whole response body.
	    toReturn=getStreamAsByteArray(content,-1);
	    content.close();
	    
      
   } catch (Exception ex) {
	    throw new ConnectorOcsException(ex, new ExceptionDetails(ConnectorOcsException.class.getPackage().getName() + ".cannot_download_file"));
   } finally {
	    // Stopping the connection closes its socket, also when the download failed.
	    if (httpCon != null)
	    	httpCon.stop();
	    try {
		    this.logout();
		} catch (Exception e) {
			e.printStackTrace();
		}
   }
  
   return toReturn;
  }
  



  public void deleteDocument(long documentId) throws ConnectorOcsException {
	try {
		
	    this.login();

		// Create CommonManager service and set client's session cookie in it.
		CommonManager cm = this.getCommonManager();
	    FileManager fm = this.getFileManager();
		TrashManager tm = this.getTrashManager();
		
		// In this attribute Request i ask for the trash folder of the document.
		AttributeRequest[] trash_attr = newAttributeRequestArray("TRASH_FOLDER");
		
		Item document=docId2Item(documentId,fm);
	    // The item is fetched again through CommonManager because TRASH_FOLDER is not among the
	    // attributes docId2Item requests. The trash folder is read before the delete and emptied
	    // after it.
	    document=cm.getItem(document.getId(),trash_attr);
	    NamedValue[] attrs = document.getRequestedAttributes();
	    Map attrMap = ClientUtils.namedValuesToMap(attrs);
	    Item trashItem = (Item)(attrMap.get("TRASH_FOLDER"));
	    
	    fm.delete(new long[] {document.getId()}, null, null);

		// Empty trash from this document.
		tm.emptyTrash(trashItem.getId());
	    
	} catch (Exception ex) {
	    throw new ConnectorOcsException(ex, new ExceptionDetails(ConnectorOcsException.class.getPackage().getName() + ".cannot_delete_document"));
	}
	// Log out from the system.
	// In a application, this could be used for a connection pool.
	finally {
	    try {
			this.logout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
  }
  

  public void deleteFolder(long folderId) throws ConnectorOcsException {
	try {
		
	    this.login();

		// Create CommonManager service and set client's session cookie in it.
		CommonManager cm = this.getCommonManager();
	    FileManager fm = this.getFileManager();
		TrashManager tm = this.getTrashManager();
		
		// In this attribute Request i ask for the trash folder of the folder.
		AttributeRequest[] trash_attr = newAttributeRequestArray("TRASH_FOLDER");
		
		Item folder=folderId2ItemPathInformed(folderId,fm);
	    // The folder is fetched again through CommonManager to read TRASH_FOLDER. This happens
	    // before the delete, and the trash is emptied after it.
	    folder=cm.getItem(folder.getId(),trash_attr);
	    NamedValue[] attrs = folder.getRequestedAttributes();
	    Map attrMap = ClientUtils.namedValuesToMap(attrs);
	    Item trashItem = (Item)(attrMap.get("TRASH_FOLDER"));
	    
	    fm.delete(new long[] {folder.getId()}, null, null);

		// Empty trash from this folder.
		tm.emptyTrash(trashItem.getId());
	    
	} catch (Exception ex) {
	    throw new ConnectorOcsException(ex, new ExceptionDetails(ConnectorOcsException.class.getPackage().getName() + ".cannot_delete_folder"));
	}
	// Log out from the system.
	// In a application, this could be used for a connection pool.
	finally {
	    try {
			this.logout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
  }


  /**
   * This code searched in all the folders, how to search in a concrete folder see next method
   */
  public IdNamePair[] searchByContent(String searchString) throws ConnectorOcsException {    
	// -1 means no folder restriction in the two-argument overload.
	return	this.searchByContent(searchString,-1);
  }
  
  public IdNamePair[] searchByContent(String searchString, long folderId) throws ConnectorOcsException {    
	    
	  IdNamePair[] toReturn=null;
	  
	try {
	    this.login();

	    // Create SearchManager service and set client's session cookie in it.
	    SearchManager sem = this.getSearchManager();

	    NamedValue[] nv;
	    
	    // A folderId of 0 or less applies no folder restriction. The one-argument overloads pass
	    // -1 for that reason. Both branches also search version history and ask for at most 100
	    // hits.
	    if (folderId > 0) 
	    	nv = newNamedValueArray(new Object [][] { 
		    							{"OPT.SEARCH_VERSION_HISTORY", Boolean.TRUE},
						    			{"OPT.FOLDER_RESTRICTION", new Long(folderId)},
						    			{"OPT.RETURN_COUNT", new Integer(100)}});
	    else 
	    	nv = newNamedValueArray(new Object [][] { 
	    		                                     {"OPT.SEARCH_VERSION_HISTORY", Boolean.TRUE},
	    			{"OPT.RETURN_COUNT", new Integer(100)}});
	    
	    // create a SearchExpression
	    SearchExpression seExp = new SearchExpression();
	    
	    // Wrap the search string in wildcards unless it already has some
	    if ((searchString.indexOf('*') < 0) &&
	        (searchString.indexOf('?') < 0)) {
	    	// Worked example: "report" becomes "*report*", while "rep*" and "r?port" are left as
	    	// given. A null searchString fails here and is rethrown as the search exception.
	    	searchString = "*" + searchString + "*";
	    }

	    // Set the search criteria: here "CONTAINS"
		seExp.setOperator("CONTAINS");
		seExp.setRightOperand(searchString);
		
		// Search and return the PATH attribute of each hit
		NamedValue[] searchResult = sem.search(seExp, nv, new AttributeRequest[]{this.newAttributeRequest("PATH")});

		Item[] resulItem;
		toReturn=null;
		
		// Only the entry named SEARCH_RESULTS is read, and the loop stops at the first such entry.
		// If it is absent or its value is null, the method returns null rather than an empty
		// array.
		searchloop:for (int i=0; i < searchResult.length; i++) {
		    if (searchResult[i].getName().equals("SEARCH_RESULTS")) {
				if (searchResult[i].getValue() != null) {
					resulItem=((Item[])(searchResult[i].getValue()));
					toReturn=new IdNamePair[resulItem.length];
					for (int j=0; j< resulItem.length; j++) {
						toReturn[j]=new IdNamePair();
						toReturn[j].setId(resulItem[j].getId());
						toReturn[j].setAbsPath((String)resulItem[j].getRequestedAttributes()[0].getValue());
					}
				}
			    //found the wanted result
			    break searchloop;
			}
		
		}
    
	  } catch (Exception ex) {
		    throw new ConnectorOcsException(ex, new ExceptionDetails(ConnectorOcsException.class.getPackage().getName() + ".cannot_perform_search_by_content"));
	  }
	  finally {
		    try {
			    this.logout();
			} catch (Exception e) {
				e.printStackTrace();
			}
	  }
	  
	  return toReturn;

  }
	  

  /**
   * This code searched in all the folders, how to search in a concrete folder see next method
   */
  public IdNamePair[] searchByName(String searchString) throws ConnectorOcsException {    
	// -1 means no folder restriction in the two-argument overload.
	return	this.searchByName(searchString,-1);
  }



  
  /**
   * Searches by name, restricted to the given folder when folderId is positive.
   */
  public IdNamePair[] searchByName(String searchString, long folderId) throws ConnectorOcsException {    
	  IdNamePair[] toReturn=null;

	try {
	    this.login();

	    // Create SearchManager service and set client's session cookie in it.
	    SearchManager sem = this.getSearchManager();

	    NamedValue[] nv;
	    
	    if (folderId > 0) 
	    	nv = newNamedValueArray(new Object [][] { 
		    							{"OPT.SEARCH_VERSION_HISTORY", Boolean.TRUE},
						    			{"OPT.FOLDER_RESTRICTION", new Long(folderId)},
						    			{"OPT.RETURN_COUNT", new Integer(100)}});
	    else 
	    	nv = newNamedValueArray(new Object [][] { 
	    		                                     {"OPT.SEARCH_VERSION_HISTORY", Boolean.TRUE},
	    			{"OPT.RETURN_COUNT", new Integer(100)}});
	    
	    // Create a SearchExpression.
	    SearchExpression seExp = new SearchExpression();
	    
	    // Wrap the search string in wildcards unless it already has some
	    if ((searchString.indexOf('*') < 0) &&
		        (searchString.indexOf('?') < 0)) {
	        searchString = "*" + searchString + "*";
	    }
	    
	    // Set the search criteria: here "EQUAL" on the document name.
	    // EQUAL is applied to the NAME attribute, with the wildcards added above.
	    seExp.setOperator("EQUAL");
	    seExp.setLeftOperand("NAME");
	    seExp.setRightOperand(searchString);

	    // Search and return the PATH attribute of each hit
	    NamedValue[] result = sem.search(seExp, nv, new AttributeRequest[]{this.newAttributeRequest("PATH")});

	    // Hits are taken from the first returned entry without checking its name. A null value
	    // gives a null result.
	    Item[] resulItem=((Item[])(result[0].getValue()));
	    if (resulItem != null) {
	    	toReturn=new IdNamePair[resulItem.length];
			for (int i=0; i<resulItem.length; i++) {
				toReturn[i]=new IdNamePair();
				toReturn[i].setId(resulItem[i].getId());
				toReturn[i].setAbsPath((String)resulItem[i].getRequestedAttributes()[0].getValue());
			}
	    }
	    
	} catch (Exception ex) {
	    throw new ConnectorOcsException(ex, new ExceptionDetails(ConnectorOcsException.class.getPackage().getName() + ".cannot_perform_search_by_name"));
	}
	finally {
	    try {
		    this.logout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	   
	return toReturn;

  }

  



  public IdNamePair copyDocument(long documentId, long destinationFolderId) throws ConnectorOcsException {
	IdNamePair toReturn=null;
	try {
	    this.login();

	    // Create FileManager service and set client's session cookie in it.
	    FileManager fm = this.getFileManager();
	    
	    //Get the document to copy
	    Item document=docId2Item(documentId,fm);

	    Item destFolder=folderId2ItemPathInformed(destinationFolderId,fm);

	    // The destination is passed as the folder's id wrapped in a Long, which is the form
	    // OPT.DESTFOLDER is given throughout this class.
	    NamedValue[] copyDef = newNamedValueArray( new Object [] [] {{"OPT.DESTFOLDER", new Long(destFolder.getId())}} );

	    NamedValueSet[] copyDefs = { newNamedValueSet(copyDef) };

	    // Copy the document
	    Item[] doc = fm.copy(new long[] { document.getId() },
             			     null,
                             copyDefs);

	    // Retrieve document to get new path
	    Item itemConsultado=fm.updateDocument(doc[0].getId(),null, this.newAttributeRequestArray("PATH"));
	    
	    toReturn=new IdNamePair();
	    toReturn.setId(itemConsultado.getId());
	    toReturn.setAbsPath((String)itemConsultado.getRequestedAttributes()[0].getValue());

	    
   	} catch (Exception ex) {
	    throw new ConnectorOcsException(ex, new ExceptionDetails(ConnectorOcsException.class.getPackage().getName() + ".cannot_copy_document"));
    } finally {
	    try{
	      this.logout();
    	} catch (Exception e) {
		      e.printStackTrace();
		}
	}

	return toReturn;
  }

  

  public IdNamePair moveDocument(long documentId, long destinationFolderId) throws ConnectorOcsException {
	IdNamePair toReturn=null;
	try {
	    this.login();

	    // Create FileManager service and set client's session cookie in it.
	    FileManager fm = this.getFileManager();
	    
	    //Get the document to move
	    Item document=docId2Item(documentId,fm);

	    Item destFolder=folderId2ItemPathInformed(destinationFolderId,fm);

	    NamedValue[] moveDef = newNamedValueArray( new Object [] [] {{"OPT.DESTFOLDER", new Long(destFolder.getId())}} );

	    NamedValueSet[] moveDefs = { newNamedValueSet(moveDef) };

	    // Move the document
	    Item[] doc = fm.move(new long[] { document.getId() },
             			     null,
                             moveDefs);
	    
	    // Retrieve document to get new path
	    Item itemConsultado=fm.updateDocument(doc[0].getId(),null, this.newAttributeRequestArray("PATH"));
	    
	    toReturn=new IdNamePair();
	    toReturn.setId(itemConsultado.getId());
	    toReturn.setAbsPath((String)itemConsultado.getRequestedAttributes()[0].getValue());

		    
    } catch (Exception ex) {
	    throw new ConnectorOcsException(ex, new ExceptionDetails(ConnectorOcsException.class.getPackage().getName() + ".cannot_move_document"));
    } finally {
	    try{
	      this.logout();
    	} catch (Exception e) {
		      e.printStackTrace();
		}
	}

	return toReturn;
  }
  





  public boolean existsFolder(String folderAbsPath) throws ConnectorOcsException {
	  boolean exists;
	  
	try {
		this.login();
	    FileManager fm = this.getFileManager();
	    
	    // The check is done by absolute path, not by id.
	    exists=fm.exists(folderAbsPath);

    } catch (Exception ex) {
	    throw new ConnectorOcsException(ex, new ExceptionDetails(ConnectorOcsException.class.getPackage().getName() + ".cannot_check_folder_exists"));
    } finally {
	    try{
	      this.logout();
    	} catch (Exception e) {
		      e.printStackTrace();
		}
	}
	return exists;
  }

  public boolean folderIsEmpty(long folderId) throws ConnectorOcsException {
	// A folder counts as empty when the listing is null or has no entries.
	boolean isEmpty=true;

	try {
		// Log in to the system using the RemoteLoginManager.
		// In a real application, this could be used for a connection pool.
		this.login();
		  
	    // Create FileManager service and set client's session cookie in it.
	    FileManager fm = this.getFileManager();
	    
	    Item[] resultados = fm.listFolder(folderId, null, null);
	    
	    if (resultados != null)
	    	if (resultados.length > 0) isEmpty=false;
	    
	} catch (Exception ex) {
	    throw new ConnectorOcsException(ex, new ExceptionDetails(ConnectorOcsException.class.getPackage().getName() + ".cannot_check_folder_empty"));
	}
	   finally {
	    try{
	      this.logout();
    	} catch (Exception e) {
		      e.printStackTrace();
		}
	}
	   
	
	return isEmpty;
  }

	/* (non-Javadoc)
 * @see net.brirono.connectors.ocs.OcsServiceInterface#docId2AbsPath(long)
 */
public String docId2AbsPath(long docId) throws ConnectorOcsException {
		String toReturn=null;
		try {
			this.login();
			FileManager fm = this.getFileManager();
			Item itemConsultado=this.docId2Item(docId,fm);
			// docId2Item lists PATH first, so index 0 is the absolute path.
			toReturn=(String)itemConsultado.getRequestedAttributes()[0].getValue();
		} catch (Exception ex) {
		    throw new ConnectorOcsException(ex, new ExceptionDetails(ConnectorOcsException.class.getPackage().getName() + ".cannot_get_absolute_path_from_id"));
		}
		finally {
			try{
				this.logout();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return toReturn;
  }

	/* (non-Javadoc)
 * @see net.brirono.connectors.ocs.OcsServiceInterface#absPath2Id(java.lang.String)
 */
public long absPath2Id(String docAbsPath) throws ConnectorOcsException {
	long toReturn=0;

	try {
		this.login();

    FileManager fm = this.getFileManager();
			
	Item returnedItem=absPath2Item(docAbsPath,fm);
	
	toReturn=returnedItem.getId();
    	
	} catch (Exception ex) {
	    throw new ConnectorOcsException(ex, new ExceptionDetails(ConnectorOcsException.class.getPackage().getName() + ".cannot_get_id_from_absolute_path"));
	}
	finally {
	    try{
	      this.logout();
    	} catch (Exception e) {
		      e.printStackTrace();
		}
	}

    return toReturn;
  }

  
	private Item docId2Item(long docId, FileManager fm) throws FdkException, RemoteException {
		// updateDocument with a null definition changes nothing. It is used here to fetch PATH
		// (index 0) and URL (index 1) for an id.
		return fm.updateDocument(docId,null, this.newAttributeRequestArray(new String[]{"PATH","URL"}));
	}

	private Item folderId2ItemPathInformed(long folderId, FileManager fm) throws FdkException, RemoteException {
		// updateFolder with no changes returns the folder with its PATH.
		return fm.updateFolder(folderId,null, this.newAttributeRequestArray("PATH"));
	}

	private Item absPath2Item(String docAbsPath, FileManager fm) throws java.rmi.RemoteException, FdkException {
    	// Resolves an absolute path to its item. absPath2Id returns only the item's id.
    	return fm.resolvePath(docAbsPath,null);
}


	

	/**
	 * Creates a new CommonManager stub on every call, carrying the cookies from the last login.
	 */
	private CommonManager getCommonManager() throws ServiceException, MalformedURLException {
		CommonManagerServiceLocator cmsl = new CommonManagerServiceLocator();
		cmsl.setMaintainSession(true);
		CommonManager cm = cmsl.getCommonManager(new java.net.URL(serverURL+"/CommonManager"));
		((org.apache.axis.client.Stub)cm)._setProperty(org.apache.axis.transport.http.HTTPConstants.HEADER_COOKIE,  m_SessionCookies);
		return cm;
	}

	private SearchManager getSearchManager() throws ServiceException, MalformedURLException {
		// Create SearchManager service and set client's session cookie in it.
		SearchManagerServiceLocator smsl = new SearchManagerServiceLocator();
		smsl.setMaintainSession(true);
		// The service path is appended to serverURL as given.
		SearchManager sem = smsl.getSearchManager(new java.net.URL(serverURL+"/SearchManager"));
		((org.apache.axis.client.Stub)sem)._setProperty(org.apache.axis.transport.http.HTTPConstants.HEADER_COOKIE,  m_SessionCookies);
		return sem;
	}


	/**
	 * The stub shares the login session through the cookie header, like the other managers.
	 */
	private TrashManager getTrashManager() throws ServiceException, MalformedURLException {
		TrashManagerServiceLocator tmsl = new TrashManagerServiceLocator();
		tmsl.setMaintainSession(true);
		TrashManager tm = tmsl.getTrashManager(new java.net.URL(serverURL+"/TrashManager"));
		((org.apache.axis.client.Stub)tm)._setProperty(org.apache.axis.transport.http.HTTPConstants.HEADER_COOKIE,  m_SessionCookies);
		return tm;
	}


	private FileManager getFileManager() throws ServiceException, MalformedURLException {
		FileManagerServiceLocator fmsl = new FileManagerServiceLocator();
		fmsl.setMaintainSession(true);
		FileManager fm = fmsl.getFileManager(new java.net.URL(serverURL+"/FileManager"));
		((org.apache.axis.client.Stub)fm)._setProperty(org.apache.axis.transport.http.HTTPConstants.HEADER_COOKIE,  m_SessionCookies);
		return fm;
	}

	/**
	 * The stub shares the login session through the cookie header set from m_SessionCookies.
	 */
	private VersionManager getVersionManager() throws ServiceException, MalformedURLException {
		VersionManagerServiceLocator vmsl = new VersionManagerServiceLocator();
		vmsl.setMaintainSession(true);
		VersionManager vm = vmsl.getVersionManager(new java.net.URL(serverURL+"/VersionManager"));
		((org.apache.axis.client.Stub)vm)._setProperty(org.apache.axis.transport.http.HTTPConstants.HEADER_COOKIE,  m_SessionCookies);
		return vm;	
	}

	private HTTPConnection createHttpConnection(URL url) throws ProtocolNotSuppException {
		// set up the session cookie
		String sessionCookie=m_SessionCookies[0];
	    Cookie cookie = new Cookie("c1", sessionCookie,
	    						   url.getHost(), "/content",
	    						   null, false);
	    // Each connection gets its own fresh context object, so this cookie is attached only to
	    // connections that share this context.
	    Object ctx = new Object();
	    CookieModule.addCookie(cookie, ctx);
	    
	    HTTPConnection httpCon = new HTTPConnection(url);
	    httpCon.setContext(ctx);
	    // HTTPClient must not stop to prompt for credentials. Access relies only on the session
	    // cookie.
	    httpCon.setAllowUserInteraction(false);
		return httpCon;
	}

	/**
	 * Convenience overload that wraps a single attribute name in a one-element array.
	 */
	private AttributeRequest[] newAttributeRequestArray(String attrname) {
		return newAttributeRequestArray(new String[] {attrname});
	}

	private AttributeRequest[] newAttributeRequestArray(String[] attrnames) {
		AttributeRequest[] attrreqs = null;
		// A null name list gives null rather than an empty array.
		if (attrnames != null) {
			int len = attrnames.length;
			attrreqs = new AttributeRequest[len];
			for(int i = 0; i < len; i++)
				attrreqs[i] = newAttributeRequest(attrnames[i]);
		}
		return attrreqs;
	}

	private AttributeRequest newAttributeRequest(String attrname) {
		AttributeRequest ar = new AttributeRequest();
	    ar.setAttributeName(attrname);
	    return ar;
	}

	private NamedValue newNamedValue(String name, Object value) {
		NamedValue nv = new NamedValue();
	    nv.setName(name);

	    // An Item value is replaced by its id as a Long, so callers may pass either an Item or an
	    // id.
	    if (value instanceof Item) {
	    	nv.setValue(new Long(((Item) value).getId()));
	    } else {
	    	nv.setValue(value);
	    }

	    return nv;
	}

	/**
	 * Each row is a {name, value} pair. A null table gives null rather than an empty array.
	 */
	private NamedValue[] newNamedValueArray(Object [][] attrs) {
		NamedValue[] nvArray = null;
	    if (attrs != null) {
	      int rows = attrs.length;
	      nvArray = new NamedValue[rows];
	      for(int i=0; i < rows; ++i)
	          nvArray[i] = newNamedValue((String) attrs[i][0], attrs[i][1]);
	    }
	    return nvArray;
	}


	private NamedValueSet newNamedValueSet(NamedValue[] nvArray) {
		NamedValueSet nvSet = new NamedValueSet();
		nvSet.setNamedValues(nvArray);
		return nvSet;
	}


	/**
	 * Return the given InputStream as a byte[].
	 * This implementation avoids using the default BufferedInputStream thus preventing multiple buffering.
	 *
	 * @param stream the stream whose content is to be read as a byte array
	 * @param length the length of the content to read; if -1 read until the EOF.
	 * @return byte[]
	 */
	private byte[] getStreamAsByteArray(InputStream stream, int length) throws IOException {

		// do not read, just return an empty array
		if (length == 0) {
			return new byte[0];
		}

		// See if there are bounds or if we should read till the EOF.
		boolean checkLength = true;
		// A negative length means read to end of stream. Integer.MAX_VALUE only keeps the loop
		// condition true, because checkLength stops the countdown.
		if (length < 0) {
			length = Integer.MAX_VALUE;
			checkLength = false;
		}

		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();

		// Read the first byte
		int nextValue = stream.read();

		// Decrement the size if needed.
		if (checkLength) {
			--length;
		}

		// Worked example with length 3: the first read leaves length 2, and bytes are written at
		// lengths 2, 1 and 0. The loop stops at -1, so exactly 3 bytes are returned. With length
		// -1 the count is never decremented, so reading stops only at end of stream.
		while ((-1 != nextValue) && (length >= 0)) {
			byteStream.write(nextValue);
			// Get the next value
			nextValue = stream.read();
			// Decrement the size if needed.
			if (checkLength) {
				--length;
			}
		}

		return byteStream.toByteArray();
	}
	    
	
}
