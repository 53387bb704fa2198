package oracle.ifs.examples.ws;

import java.rmi.RemoteException;
import java.util.Map;
import java.util.Properties;

import oracle.ifs.fdk.AttributeRequest;
import oracle.ifs.fdk.CategoryManager;
import oracle.ifs.fdk.ClientUtils;
import oracle.ifs.fdk.CommonManager;
import oracle.ifs.fdk.FdkException;
import oracle.ifs.fdk.FileManager;
import oracle.ifs.fdk.Item;
import oracle.ifs.fdk.NamedValue;
import oracle.ifs.fdk.SessionManager;
import oracle.ifs.fdk.TrashManager;

/**
 * Demonstrate how to create a category and associate it to a document .
 */
public class CategoryOperations
{
  /**
   * Create a category class that can be associated to document residing in a
   * folder. Once you have created a category, you will need to enable the
   * folder to accept category, create a document associated to the category,
   * delete the category instances of the document, remove the folder
   * configuration, delete category class, and perform clean up.
   *
   * @param args Name of the configured properties file.
   */
  public static void main(String[] args)
  {
    // Reads the properties file named by args[0]; with no argument this throws
    // ArrayIndexOutOfBoundsException, which the outer catch prints. Each step below takes an Item
    // returned by an earlier one. Teardown runs in reverse order of setup: the document's category
    // instances, then the folder configuration, then the class, then the folder.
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

      // Logout sits in a finally so it runs whenever login succeeded, even if a step throws. If
      // login itself throws, this block is never entered and there is nothing to log out.
      try
      {
        FileManager fm = s_WsCon.getFileManager(); // Get a File Manager.

        // Lookup for the user home relative to the start directory.
        Item workspace = fm.resolvePath(prop.getProperty("userhome"), null);
        
        // Create a new category.
        Item newCategory = createCategory("WSCategory");

        // Create a folder in the user workspace.
        Item folder = createFolderWithCategoryConfig(workspace, newCategory);
        
        // Create a document with category inside the new folder.
        Item doc = createDocumentWithCategory(folder, newCategory); 

        // Delete Category Instance from the associated document.
        deleteCategoryInstance(doc);
        
        // Remove Category configuration from the folder.
        removeCategoryConfigFromFolder(folder);

        // Delete category class.
        deleteCategoryClass(newCategory);
        
        // Clean up the new folder, since it was used for this example only.
        cleanup(folder);
      }
      finally
      {
        // Cleans up client resources and logout from the Web Application.
        s_WsCon.logout();
      }
    }
    catch(Throwable t)
    {
      // Any failure, from a missing argument to a server FdkException, ends here and is only
      // printed, so main still returns normally.
      t.printStackTrace();
    }
  }
  
  /**
   * Creates a new category.
   * 
   * @param categoryName  Name of the category to create.
   * @return              Item reference of the newly created category.
   * @throws FdkException
   * @throws RemoteException
   */
  public static Item createCategory(String categoryName)
    throws FdkException, RemoteException
  {
    // Every helper reads the static s_WsCon, which only main assigns. A helper called before login
    // throws NullPointerException here.
    CategoryManager cm = s_WsCon.getCategoryManager(); // Get a Category Manager
    // The session mode is switched only around createCategorySubClass and set back right after it.
    // deleteCategoryClass brackets freeCategoryClass the same way.
    SessionManager sm = s_WsCon.getSessionManager(); // Get a Session Manager
    
    // Parameters for the category attribute definition.
    NamedValue[] catAttributeDef =
      WsUtility.newNamedValueArray(new Object[][]
        {
          // new attribute
          {"ATTRIBUTE_NAME", "CUSTOM_Attribute"},
          {"DISPLAY_NAME", "Attribute"},
          {"ATTRIBUTE_REQUIRED", Boolean.TRUE},
          {"ATTRIBUTE_SETTABLE", Boolean.TRUE},
          {"ATTRIBUTE_UPDATEABLE", Boolean.FALSE},
          {"ATTRIBUTE_HIDDEN", Boolean.FALSE},
          {"ATTRIBUTE_OVERRIDEABLE", Boolean.TRUE},
          {"ATTRIBUTE_TYPE", new Integer(2)},
          {"ATTRIBUTE_ENUMERATION",
            new String[] { "Value One", "Value Two", "Value Three" }
          }
        });

    // Wraps the attribute definition above in a NamedValue array.
    NamedValue catAttributeDetailsDef[] = new NamedValue[]
    {
      new NamedValue("ATTRIBUTE_DETAIL", catAttributeDef)
    };

    // Parameters for the category class definition.
    NamedValue[] catClassDef =
      WsUtility.newNamedValueArray(new Object[][]
        {
          {"CLASS_NAME", categoryName},
          {"DESCRIPTION", "description"},
          {"DISPLAY_NAME", "display name"},
          {"SUPERCLASS", null},
          {"CLASS_ABSTRACT", Boolean.FALSE},
          {"CLASS_FINAL", Boolean.FALSE},
          {"CLASS_HIDDEN", Boolean.FALSE},
          {"CLASS_COPIED", Boolean.TRUE},
          {"ATTRIBUTE_DETAILS", catAttributeDetailsDef}
        });
    
    // Creating a category is not allow in locked mode. Get into update mode.
    sm.setSessionMode(2, null);

    // Creating a new category
    Item category = cm.createCategorySubClass(catClassDef,null);

    // Reset the session mode to locked mode
    sm.setSessionMode(1, null);
    
    // The returned item's id is what createDocumentWithCategory sends as OPT.CATEGORY_CLASS_ID and
    // what deleteCategoryClass frees.
    return category;
  }
  
  /**
   * Creates a new folder with the category configuration.
   *  
   * @param parentFolder  Parent folder in which to create a new folder.
   * @param category      Category reference to be associated
   *                      to the new folder.
   * @return              Item reference of the newly created folder.
   * @throws FdkException
   * @throws RemoteException
   */
  public static Item createFolderWithCategoryConfig(Item parentFolder, 
                                                    Item category)
    throws FdkException, RemoteException
  {
    // The folder must exist before setCategoryConfiguration, because the configuration is keyed by
    // the new folder's id. The name "CategoryFolder" is fixed, so every run asks for the same name
    // under the workspace.
    CategoryManager cm = s_WsCon.getCategoryManager(); // Get a Category Manager
    FileManager fm = s_WsCon.getFileManager(); // Get a File Manager.
    
    // New Folder Definition.
    NamedValue[] folderDef =
      WsUtility.newNamedValueArray(new Object[][]
      {
        { "NAME", "CategoryFolder" }
      });

    // Creating a new folder.
    Item folder = fm.createFolder(parentFolder.getId(), folderDef, null);
    
    // Category Configuration Attributes
    NamedValue[] categoryConfigurationAttributes =
      WsUtility.newNamedValueArray(new Object[][]
        {
          {"REQUIRED_CATEGORIES", null},
          {"ALLOW_ALL_CATEGORIES", Boolean.TRUE},
          {"CONFIGURATION_ENABLED", Boolean.TRUE},
          {"CONFIGURATION_FINAL", Boolean.FALSE}
        });

    // Enable the category configuration on the new folder.
    cm.setCategoryConfiguration(folder.getId(), categoryConfigurationAttributes);
    
    // The caller later removes this folder's configuration and then deletes the folder through
    // cleanup.
    return folder;
  }
  
  /**
   * Creation of a document having a category.
   * 
   * @param parent   The returned document`s parent.
   * @param category Item reference of the category class id.
   * @return         Item reference of the newly create document.
   * @throws FdkException
   * @throws RemoteException
   */
  public static Item createDocumentWithCategory(Item parent, Item category)
    throws FdkException, RemoteException
  {
    // The names here must match createCategory: "CUSTOM_Attribute" is the attribute defined there,
    // marked required, and "Value One" is one of its three enumeration values. Ids are boxed as
    // Long because NamedValue values are objects.
    FileManager fm = s_WsCon.getFileManager(); // Get a FileManager.
    
    // Create a definition that specifies the designated category of the
    // document and the category definition attributes to be applied
    // to the document.
    NamedValue[] categoryDefs = WsUtility.newNamedValueArray(
        new Object[][]
        {
          // category class id of the category that will be associated with
          // the new document.
          { "OPT.CATEGORY_CLASS_ID", new Long(category.getId()) },

          // provide the category definition attribute to be applied to the
          // document.
          { "OPT.CATEGORY_DEFINITION_ATTRIBUTES",
            WsUtility.newNamedValueArray(new Object[][]
              {
                {"CUSTOM_Attribute", "Value One"}
              })
          }
        });
         
    // Name, category definition and destination folder all travel in one definition array; no
    // separate call files the document into the folder.
    Item newDoc = fm.createDocument(
        WsUtility.newNamedValueArray(
          new Object[][] {
              { "NAME", "MyDoc" },
              { "OPT.CATEGORY_DEFINITION", categoryDefs },
              { "OPT.DESTFOLDER", new Long(parent.getId()) }
          }
        ),
        null,
        null);

    // The returned item is what deleteCategoryInstance later re-reads to find its category
    // instances.
    return newDoc;
  }
  
  /**
   * Deletes the category instances attached to a document.
   * 
   * @param doc  Document to delete category instance.
   * @throws FdkException
   * @throws RemoteException
   */
  public static void deleteCategoryInstance(Item doc)
    throws FdkException, RemoteException
  {
    // The doc parameter is overwritten with a fresh item that carries the requested CATEGORIES
    // attribute. The caller's reference is left unchanged.
    CommonManager cm = s_WsCon.getCommonManager(); // Get a Common Manager
    CategoryManager cam = s_WsCon.getCategoryManager(); // Get a Category Manager

    // The nested request names the same attribute defined in createCategory, so each returned
    // category instance carries its value.
    AttributeRequest[] catAttr =
      WsUtility.newAttributeRequestArray("CUSTOM_Attribute");

    // Attribute Request Array
    AttributeRequest[] catClassAttr =
      WsUtility.newAttributeRequestArray("CATEGORIES",
          catAttr );

    // Get a new Item Object with category class value attributes
    doc = cm.getItem(doc.getId(), catClassAttr);

    // Returns an array of NamedValue objects, for each of the requested
    // attributes of the returned item.
    NamedValue[] cats = doc.getRequestedAttributes();
    
    // initialize
    int len = (cats == null ? 0 : cats.length);

    // If the item returns no requested attributes, len is 0 and nothing is deleted.
    for(int i=0;i<len;i++)
    {
     // Each requested attribute value is cast to Item[]; a value of any other type throws
     // ClassCastException here.
     Item[] categories = (Item[]) cats[i].getValue();

     // The null check in the loop condition makes a null category array behave like an empty one.
     for(int j=0; ((categories != null) && (j < categories.length));j++ )
     {
       // Deletes the category instance by its own id, not the document's id, so the document
       // itself stays.
       cam.deleteCategory(categories[j].getId());
     }
    }
  }
  
  /**
   * Deletes the category configuration from the folder specified.
   * 
   * @param folder     Folder to remove configuration.
   * @throws FdkException
   * @throws RemoteException
   */
  public static void removeCategoryConfigFromFolder(Item folder)
    throws FdkException, RemoteException
  {
    // Must run before deleteCategoryClass in main, which removes the class this configuration was
    // set up alongside.
    CategoryManager cm = s_WsCon.getCategoryManager(); // Get a Category Manager
    // Remove the category configuration on the specified folder.
    cm.removeCategoryConfiguration(folder.getId());
    
  }
  
  /**
   * Deletes the category class specified.
   * 
   * @param category   Category reference to delete.
   * @throws FdkException
   * @throws RemoteException
   */
  public static void deleteCategoryClass(Item category)
    throws FdkException, RemoteException
  {
    // The same session mode switch as in createCategory, wrapped around the class removal only.
    CategoryManager cm = s_WsCon.getCategoryManager(); // Get a Category Manager
    SessionManager sm = s_WsCon.getSessionManager(); // Get a Session Manager

    // Set the session mode to update.
    sm.setSessionMode(2, null);
    
    // Delete the category with the associated classId..
    cm.freeCategoryClass(category.getId());

    // Reset the session mode to locked.
    sm.setSessionMode(1, null);

  }

  
  /**
   * Cleans up the folder used for this example. It tries to delete the folder
   * and empty the trash can.
   * @param folder   Folder to clean up.
   * @throws FdkException
   * @throws RemoteException
   */
  public static void cleanup (Item folder)
    throws FdkException, RemoteException
  {
    // TRASH_FOLDER is read from the folder while it still exists, because the lookup goes through
    // the folder's id. Once the folder is deleted that id can no longer be used for the lookup.
    CommonManager cm = s_WsCon.getCommonManager(); // Get a Common Manager.
    FileManager fm = s_WsCon.getFileManager(); // Get a File Manager.
    // If the map has no TRASH_FOLDER entry, trashItem is null and emptyTrash throws
    // NullPointerException after the folder is already deleted.
    TrashManager tm = s_WsCon.getTrashManager(); // Get a Trash Manager.
    
    // Retrieve references the current trash folder.
    AttributeRequest[] trash_attr =
      WsUtility.newAttributeRequestArray("TRASH_FOLDER");

    // Item Object with item attributes
    folder = cm.getItem(folder.getId(), trash_attr);

    // Returns an array of NamedValue objects, for each of the requested
    // 	attributes of the returned item.
    NamedValue[] attrs = folder.getRequestedAttributes();
    
    // Convert NamedValue[] to a  map which is easier to work with.
    Map attrMap = ClientUtils.namedValuesToMap(attrs);

    // Access the attributes through the
    // map by attribute name which is more convenient.
    Item trashItem = (Item)attrMap.get("TRASH_FOLDER");

    // Delete the folder.
    fm.delete(new long[]{folder.getId()}, null, null);
    
    // Empty the trash folder.
    tm.emptyTrash(trashItem.getId());

  }

  
  /** Variable declaration section. */
  private static WsConnection s_WsCon;
}
