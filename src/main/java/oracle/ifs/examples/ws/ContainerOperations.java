package oracle.ifs.examples.ws;

import java.rmi.RemoteException;
import java.util.Properties;

import oracle.ifs.fdk.AttributeRequest;
import oracle.ifs.fdk.ContainerManager;
import oracle.ifs.fdk.DomainManager;
import oracle.ifs.fdk.FdkException;
import oracle.ifs.fdk.Item;
import oracle.ifs.fdk.NamedValue;
import oracle.ifs.fdk.SessionManager;

/**
 * Demonstrates container operations such as create and delete single container.
 * 
 */
public class ContainerOperations
{
  /**
   * Logs in with the properties file named by args[0], then creates one container and deletes it
   * again. Any failure is printed by the outer catch.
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

      // Logout runs in the finally whether container creation or deletion succeeds or throws.
      try
      {
        // Get a SessionManager from the connection
        // and define the session mode to update.
        SessionManager sm =  s_WsCon.getSessionManager();
        // The session mode is set once, before both container calls, and stays that way until
        // logout.
        sm.setSessionMode(2, null);
        
        // The item returned here is the one deleteContainer removes, so the container exists only
        // for the length of this block.
        Item newContainer = createContainer("MyContainer",
                                            "This is a example container");
        deleteContainer(newContainer);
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
   * Creates a new container.
   * @param containerName  Name of the container to create.
   * @param description    Container description.
   * @return Item          Item reference of the newly created container.
   * @throws FdkException
   * @throws RemoteException
   */
  public static Item createContainer(String containerName, String description)
    throws FdkException, RemoteException
  {
    // Get a ContainerManager and a DomainManager from the connection.
    ContainerManager cm = s_WsCon.getContainerManager();
    // The container is always placed in the default domain, so no domain id has to be supplied by
    // the caller.
    DomainManager dm = s_WsCon.getDomainManager();
    Item domain = dm.getDefaultDomain(null); // retrieves the default domain.

    // Container Def
    NamedValue[] cnDef =
      WsUtility.newNamedValueArray(new Object[][]
        {
        	//  create container with specified name and description
          { "NAME", containerName },
          { "DESCRIPTION", description}
        });

    // Attribute Request Array
    AttributeRequest[] cont_attr =
      { WsUtility.newAttributeRequest("PATH"),
        WsUtility.newAttributeRequest("DESCRIPTION") };

    // Creating a new container in the default domain.
    Item container = cm.createContainer(domain.getId(), cnDef, cont_attr);

    // Write path and description attributes to Console
    WsUtility.log("container attributes");
    // Only PATH and DESCRIPTION were requested at creation, so those are the attributes this
    // prints.
    WsUtility.log("  ", container);

    return container;
  }

  /**
   * Deletes the container specified.
   * 
   * @param container Item reference of the container to delete.
   * @throws FdkException
   * @throws RemoteException
   */
  public static void deleteContainer(Item container)
    throws FdkException, RemoteException
  {
    ContainerManager cm = s_WsCon.getContainerManager();
    // Only the id of the item is used; the other attributes fetched at creation play no part in
    // the delete.
    cm.deleteContainer(container.getId(), null);
  }
  
  /** Variable declaration section. */
  private static WsConnection s_WsCon;
}
