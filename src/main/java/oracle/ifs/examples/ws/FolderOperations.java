package oracle.ifs.examples.ws;

import java.rmi.RemoteException;
import java.util.Properties;

import oracle.ifs.fdk.AttributeRequest;
import oracle.ifs.fdk.CommonManager;
import oracle.ifs.fdk.FdkException;
import oracle.ifs.fdk.FileManager;
import oracle.ifs.fdk.Item;
import oracle.ifs.fdk.NamedValue;
import oracle.ifs.fdk.NamedValueSet;
import oracle.ifs.fdk.UserManager;
import oracle.ifs.fdk.VersionManager;

/**
 * Demonstrates folder operations such as create, set versioning, set
 * security and delete a single folder.
 * 
 */
public class FolderOperations
{
  /**
   * Steps run in order on one folder: create, two versioning configurations, three grants, then
   * delete. The finally block always logs out.
   */
  public static void main(String[] args)
  {
    try
    {
      // Retrieves connection properties.
      Properties prop = WsUtility.getProperty(args[0]);

      // Defines a target Content Services URL.
      String serverUrl = new StringBuffer("http://")
          .append(prop.getProperty("hostname"))
          .append(":").append(prop.getProperty("port"))
          .append("/content/ws")
          .toString();

      // Creates a remote connection object providing login credential
      // information.
      s_WsCon = WsConnection.login(serverUrl,
                                   prop.getProperty("user"),
                                   prop.getProperty("password"));

      try
      {
        FileManager fm = s_WsCon.getFileManager(); // Get a File Manager.

        // Lookup for the user home relative to the start directory.
        Item workspace = fm.resolvePath(prop.getProperty("userhome"), null);
        // The folder is made under the user home resolved from the "userhome" property.
        Item newFolder = createFolder("myFolder",
                                      "This is an example folder",
                                      workspace);
        // Leaves the folder on the automatic configuration, because that is the second one
        // applied.
        setVersion (newFolder);
        // The three properties are user names. setSecurity looks each one up, so each must name an
        // existing user.
        setSecurity (newFolder,
                     prop.getProperty("administrator"),
                     prop.getProperty("author"),
                     prop.getProperty("reader"));
        deleteFolder(newFolder);
      }
      finally
      {
        // Cleans up client resources and logout from the Web Application.
        s_WsCon.logout();
      }
    }
    catch(Throwable t)
    {
      t.printStackTrace();
    }
  }
  
  /**
   * Creates a folder in the parent folder referenced by the parent item
   * argument.
   * 
   * @param folderName  Name of the folder to create.
   * @param folderDesc  Description of the folder to create.
   * @param parent      Parent folder in which to create a new folder.
   * @return            Item reference of the newly created subfolder.
   * @throws FdkException
   * @throws RemoteException
   */
  public static Item createFolder (String folderName, String folderDesc, Item parent)
    throws FdkException, RemoteException
  {
    // PATH and DESCRIPTION are requested at creation so the returned item can be logged without a
    // second fetch.
    FileManager fm = s_WsCon.getFileManager(); // Get a File Manager.
    
    // Folder Def
    NamedValue[] folderDef =
      WsUtility.newNamedValueArray(new Object[][]
        {
          { "NAME", folderName },    // Folder name
          { "DESCRIPTION", folderDesc }
        });

    // Attribute Request Array
    AttributeRequest[] foldr_attr =
      { WsUtility.newAttributeRequest("PATH"),
        WsUtility.newAttributeRequest("DESCRIPTION") };

    // Create the new folder in the parent folder
    Item folder = fm.createFolder(parent.getId(), folderDef, foldr_attr);

     // Write path and description attributes to Console
    WsUtility.log("folder attributes");
    WsUtility.log("  ", folder);

    return folder;
  }
  
  /**
   * Set versioning configuration for a folder.
   * 
   * @param folder Folder to set versioning configuration
   * @throws FdkException
   * @throws RemoteException
   */
  public static void setVersion (Item folder)
    throws FdkException, RemoteException
  {
    // version_attr is built once and reused after each configuration, so the two log lines show
    // the folder's settings before and after the switch to automatic versioning.
    CommonManager cm = s_WsCon.getCommonManager(); // Get a Common Manager.
    VersionManager vm = s_WsCon.getVersionManager(); // Get a Version Manager.
    
    // Versioning attribute Array
    AttributeRequest[] version_attr = WsUtility.newAttributeRequestArray(
        WsUtility.newAttributeRequest("VERSIONING_CONFIGURATION",
            WsUtility.newAttributeRequestArray(
                new String[] {
                    "VERSIONING_CONFIGURATION_AUTO_LABEL",
                    "VERSIONING_CONFIGURATION_AUTO_VERSION",
                    "VERSIONING_CONFIGURATION_LABEL_TYPE",
                    "VERSIONING_CONFIGURATION_MAX_VERSIONS",
                    "CONFIGURATION_ENABLED",
                    "CONFIGURATION_FINAL",
                })));

    // Manual Versions
    NamedValue[] manualVerDef =
      WsUtility.newNamedValueArray( new Object[][]
      {
        // Disable automatic labeling.
        { "VERSIONING_CONFIGURATION_AUTO_LABEL", Boolean.FALSE },

        // Disable automatic versioning.
        { "VERSIONING_CONFIGURATION_AUTO_VERSION", Boolean.FALSE },

        // Can be changed.
        { "CONFIGURATION_FINAL", Boolean.FALSE },
        { "CONFIGURATION_ENABLED", Boolean.FALSE }
      });

    // Set the versioning configuration
    vm.setVersioningConfiguration(folder.getId(),manualVerDef);
    // The manual definition leaves out MAX_VERSIONS and LABEL_TYPE, so the logged values for those
    // come from whatever the folder already had.
    WsUtility.log("folder manual version attributes");
    WsUtility.log("  ", cm.getItem(folder.getId(), version_attr));

    // Automatic Versions
    NamedValue[] autoVerDef = WsUtility.newNamedValueArray(
        new Object[][]
        {
          // Enable automatic labeling.
          { "VERSIONING_CONFIGURATION_AUTO_LABEL", Boolean.TRUE},

          // Enable automatic versioning.
          { "VERSIONING_CONFIGURATION_AUTO_VERSION", Boolean.TRUE},
          { "VERSIONING_CONFIGURATION_MAX_VERSIONS"   , new Integer (1000)},

          // Can be changed.
          { "CONFIGURATION_FINAL", Boolean.FALSE },
          { "CONFIGURATION_ENABLED", Boolean.TRUE },
        });

    // Set the versioning configuration
    vm.setVersioningConfiguration(folder.getId(), autoVerDef);
    // The automatic definition caps versions at 1000 and sets CONFIGURATION_ENABLED to TRUE, where
    // the manual one set it to FALSE.
    WsUtility.log("folder auto version attributes");
    WsUtility.log("  ", cm.getItem(folder.getId(), version_attr));
  }
  
  /**
   * Set security configuration on the specified folder.
   * 
   * @param folder   Folder to set the security configuration on.
   * @param admin    Administrator of the folder.
   * @param author   Author of the folder.
   * @param reader   Reader of the folder.
   * @throws FdkException
   * @throws RemoteException
   */
  public static void setSecurity (Item folder, String admin, String author,
                                  String reader)
    throws FdkException, RemoteException
  {
    // Fully qualified because java.lang.SecurityManager is imported implicitly and would otherwise
    // clash with this name.
    oracle.ifs.fdk.SecurityManager scm = s_WsCon.getSecurityManager(); // Get a Security Manager.
    UserManager um = s_WsCon.getUserManager(); // Get a User Manager.
    // Users and roles are looked up by name; only their ids go into the grants below.
    Item adminUser = um.getUser(admin, null); // Get a user item
    Item authorUser = um.getUser(author, null); // Get a user item
    Item readerUser = um.getUser(reader, null); // Get a user item
    Item adminRole = scm.getRoleByName("ADMINISTRATOR", null);
    Item authorRole = scm.getRoleByName("AUTHOR", null);
    Item readerRole = scm.getRoleByName("READER", null);
    
    // The user id will be used as the properties for the GRANTEE
    // The folder role will be the properties for the ROLES
    NamedValue[] fdrAdminGrant =  WsUtility.newNamedValueArray(
        new Object[][]
           { {"GRANTEE", new Long(adminUser.getId()) },
             {"ROLES", new long[]{adminRole.getId()}},
           });

    // Each grant pairs one grantee id, as a Long, with a long[] of role ids. Here that array
    // always holds exactly one role.
    NamedValue[] fdrAuthorGrant =  WsUtility.newNamedValueArray(
        new Object[][]
           { {"GRANTEE", new Long(authorUser.getId()) },
             {"ROLES", new long[]{authorRole.getId()}},
           });

    // The reader grant follows the same pattern as the admin and author grants: one user and one
    // role.
    NamedValue[] fdrReaderGrant =  WsUtility.newNamedValueArray(
        new Object[][]
           { {"GRANTEE", new Long(readerUser.getId()) },
             {"ROLES", new long[]{readerRole.getId()}},
           });

    // Create a NamedValueSet to add to the GRANTS array
    NamedValueSet[] fdrGrants = new NamedValueSet[3];
    // The array holds one NamedValueSet per grant, in the order admin, author, reader.
    fdrGrants[0] = WsUtility.newNamedValueSet(fdrAdminGrant);
    fdrGrants[1] = WsUtility.newNamedValueSet(fdrAuthorGrant);
    fdrGrants[2] = WsUtility.newNamedValueSet(fdrReaderGrant);

    // Set the grants array
    NamedValue[] params = WsUtility.newNamedValueArray(
        new Object[][]
          {
           { "GRANTS", fdrGrants },
          });

    // Security attributes Array
    AttributeRequest[] security_attr =
      WsUtility.newAttributeRequestArray(
          WsUtility.newAttributeRequest(
              "GRANTS",
              WsUtility.newAttributeRequestArray(
                  new String[]
                      { "GRANTEE", "ROLES" })));

    // GRANTS is requested with nested GRANTEE and ROLES, so the returned item carries the applied
    // grants for the log line below.
    Item folderSec = scm.setSecurityConfiguration(folder.getId(),
                                                  params,
                                                  security_attr); 

    // Write attributes from item to Console
    WsUtility.log("folder security attributes");
    WsUtility.log("  ", folderSec);
  }
  
  /**
   * Deletes a folder.
   * 
   * @param folder  Folder to delete.
   * @throws FdkException
   * @throws RemoteException
   */
  public static void deleteFolder(Item folder)
    throws FdkException, RemoteException
  {
    // Deletes only by id; the versioning and security settings applied earlier need no separate
    // undo.
    FileManager fm = s_WsCon.getFileManager(); // Get a File Manager.
    // Delete the folder.
    fm.delete(new long[]{folder.getId()}, null, null);
  }
  
  /** Variable declaration section. */
  private static WsConnection s_WsCon;
}
