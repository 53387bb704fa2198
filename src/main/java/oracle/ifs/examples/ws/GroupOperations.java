package oracle.ifs.examples.ws;

import java.rmi.RemoteException;
import java.util.Properties;

import oracle.ifs.fdk.AttributeRequest;
import oracle.ifs.fdk.FdkException;
import oracle.ifs.fdk.GroupManager;
import oracle.ifs.fdk.Item;
import oracle.ifs.fdk.NamedValue;
import oracle.ifs.fdk.UserManager;

/**
 * Demonstrates group operations such as adding and removing user members
 * and managers, and returning group members and managers.
 * 
 */
public class GroupOperations
{
  /**
   * Logs in with the properties file named by args[0] and logs out in the finally whatever the
   * group steps do.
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
        // The logged-in user is made a manager alongside the "manager" user. That user stays on
        // the manager list through the removeManagers call below, which names only "manager".
        Item newGroup = createGroup ("myGroup2",
                                     "This is a example group",
                                     new String[] {prop.getProperty ("member")},
                                     new String[] {prop.getProperty ("manager"),
                                                   prop.getProperty ("user")});
        // Every group call returns the updated item, and newGroup is reassigned each time. The
        // member and manager are each removed and then added back before the group is deleted.
        newGroup = removeMember (newGroup,
                                 new String[] {prop.getProperty ("member")});

        newGroup = addMember (newGroup,
                              new String[] {prop.getProperty ("member")});

        newGroup = removeManagers (newGroup,
                                   new String[] {prop.getProperty ("manager")});

        newGroup = addManagers (newGroup,
                                new String[] {prop.getProperty ("manager")});
        deleteGroup(newGroup);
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
   * Creates a new group from an array of members user names and an array
   * of manager user names.
   * 
   * 
   * @param groupName Name of the group to create.
   * @param groupDesc Group description.
   * @param members   Array of group member user names.
   * @param managers  Array of manager user names.
   * @return Item reference of the newly created group.
   * @throws FdkException
   * @throws RemoteException
   */
  public static Item createGroup (String groupName,
                                  String groupDesc,
                                  String[] members,
                                  String[] managers)
    throws FdkException, RemoteException
  {
    // Member and manager names are turned into user ids before the group definition is built,
    // because the definition carries ids, not names.
    GroupManager gm = s_WsCon.getGroupManager(); // Get a Group Manager.
    UserManager um = s_WsCon.getUserManager(); // Get a User Manager.

    // convert the membership names to a long[] of IDs
    Item member;
    // intialize
    int len = ((members != null)? members.length : 0);
    // A null or empty members array gives an empty long[], so MEMBER_LIST is sent as an empty list
    // rather than null.
    long [] mbrList = new long[len];

    for (int i = 0; i < len; i++)
    {
      // get the user id from the user name
      member = um.getUser(members[i], null);
      // Ids keep the order of the names, so mbrList[i] belongs to members[i].
      mbrList[i] = member.getId();
    }

    // convert the managers names to a long[] of IDs
    Item manager;
    // len is reused for the managers. A null managers array gives an empty MANAGER_LIST in the
    // same way.
    len = ((managers != null)? managers.length : 0);
    long [] mgrList = new long[len];

    for (int i = 0; i < len; i++)
    {
      // get the user id from the user name
      manager = um.getUser(managers[i], null);
      mgrList[i] = manager.getId();
    }

    // Parameters for the group definition
    NamedValue[] createGroupDef =
      WsUtility.newNamedValueArray(
          new Object[][]
          {
           { "NAME", groupName },
           { "DESCRIPTION", groupDesc },
           { "MANAGER_LIST",  mgrList},
           { "MEMBER_LIST", mbrList },
          });

    // Group Attributes Array - Additional attributes to be returned
    // from the Item object are specified.
    AttributeRequest[] group_attr = WsUtility.newAttributeRequestArray(
                   new String[] {"DESCRIPTION", "MEMBER_LIST","GROUP_MEMBER_LIST",
                                 "MANAGER_LIST"});

    //  Creating a new group
    Item gp = gm.createGroup(createGroupDef, group_attr);

    // Write group attributes to Console
    WsUtility.log("  ", gp);
    return gp;
  }

  /**
   * Add group members to the group identified by the parameter.
   * 
   * @param group    Group Item to add members to.
   * @param members  Group members to add.
   * @return Item reference of the updated group.
   * @throws FdkException
   * @throws RemoteException
   */
  public static Item addMember (Item group, String[] members)
    throws FdkException, RemoteException
  {
    // addMember and addManagers both call addUsers. Only the key in the definition differs:
    // MEMBER_LIST here and MANAGER_LIST there.
    GroupManager gm = s_WsCon.getGroupManager(); // Get a Group Manager.
    UserManager um = s_WsCon.getUserManager(); // Get a User Manager.

    // List of user names to add to the group
    Item member;
    // A null members array leaves mbrList empty, and addUsers is still called with an empty
    // MEMBER_LIST.
    int len = ((members != null)? members.length : 0);
    long [] mbrList = new long[len];

    // Convert the list to a list of user ids
    for (int i = 0; i < len; i++)
    {
      // get the user id from the user name
      member = um.getUser(members[i], null);
      mbrList[i] = member.getId();
    }

    // Parameters for the add member definition
    NamedValue[] addMbrDef =
      WsUtility.newNamedValueArray( new Object[][]
        {
            { "MEMBER_LIST", mbrList }
        });

    // Attributes Array
    AttributeRequest[] group_attr = WsUtility.newAttributeRequestArray(
        new String[] {"MEMBER_LIST"});

    // Add the listed user to the group
    Item gp = gm.addUsers(group.getId(), addMbrDef, group_attr);

    // Write group attributes to Console
    WsUtility.log("  ");
    WsUtility.log("Adds members");
    // Only MEMBER_LIST was requested, so this prints the member list after the addition.
    WsUtility.log("  ", gp);
    return gp;
  }

  /**
   * Removes group members from the group named in the group parameter.
   * @param group   Group Item to remove members from.
   * @param members Group members to remove.
   * @return Item reference of the updated group.
   * @throws FdkException
   * @throws RemoteException
   */
  public static Item removeMember (Item group, String[] members)
    throws FdkException, RemoteException
  {
    // This mirrors addMember but calls removeUsers with the same MEMBER_LIST key.
    GroupManager gm = s_WsCon.getGroupManager(); // Get a Group Manager.
    UserManager um = s_WsCon.getUserManager(); // Get a User Manager.

    // List of user names to remove from the group
    Item member;
    int len = ((members != null)? members.length : 0);
    long [] mbrList = new long[len];
    
    for (int i = 0; i < len; i++)
    {
      // get the user id from the user name
      member = um.getUser(members[i], null);
      mbrList[i] = member.getId();
    }

    // Parameters for the remove member definition
    NamedValue[] removeMbrDef =
      WsUtility.newNamedValueArray( new Object[][]
        {
          { "MEMBER_LIST", mbrList }
        });

    // Group Attributes Array
    AttributeRequest[] group_attr = WsUtility.newAttributeRequestArray( new
                                     String[] {"MEMBER_LIST"});

    // Remove the listed users from the group
    Item gp = gm.removeUsers(group.getId(), removeMbrDef, group_attr);

    // Write group attributes to Console
    WsUtility.log("Removes members");
    // Prints only MEMBER_LIST, the one attribute requested for this call.
    WsUtility.log("  ", gp);
    return gp;
  }

  /**
   * Add group managers to the group that is named in the group parameter.
   * 
   * @param group   Group Item to add managers to.
   * @param managers Array of managers to add to the managers list.
   * @return Item reference of the updated group.
   * @throws RemoteException
   * @throws FdkException
   */
  public static Item addManagers (Item group, String[] managers)
    throws RemoteException, FdkException
  {
    // The same addUsers call as addMember, with the ids sent under MANAGER_LIST instead.
    GroupManager gm = s_WsCon.getGroupManager(); // Get a Group Manager.
    UserManager um = s_WsCon.getUserManager(); // Get a User Manager.

    // List of users to add to the managers list of the group
    Item manager;
    int len = ((managers != null)? managers.length : 0);
    long [] mgrList = new long[len];

    // Convert the user list to a list of user ids
    for (int i = 0; i < len; i++)
    {
      // get the user id from the user name
      manager = um.getUser(managers[i], null);
      mgrList[i] = manager.getId();
    }

    // Parameters for the add managers definition
    NamedValue[] addMgrDef = WsUtility.newNamedValueArray(
        new Object[][]
          {
            { "MANAGER_LIST", mgrList }
          });

    // Group Attributes Array
    AttributeRequest[] group_attr = WsUtility.newAttributeRequestArray(
                      new String[] {"MANAGER_LIST"});

    // Add the list of users to the group managers list
    Item gp = gm.addUsers(group.getId(), addMgrDef, group_attr);

    // Write group attributes to Console
    WsUtility.log("Adds managers");
    // Only MANAGER_LIST was requested, so the log shows the managers alone.
    WsUtility.log("  ", gp);
    return gp;
  }

  /**
   * Removes group managers from a group that is named with the group parameter.
   * 
   * @param group    Group Item to remove managers from.
   * @param managers Array of managers to remove from the managers list.
   * @return Item reference of the updated group.
   * @throws FdkException
   * @throws RemoteException
   */
  public static Item removeManagers (Item group, String[] managers)
    throws FdkException, RemoteException
  {
    // The same removeUsers call as removeMember, keyed by MANAGER_LIST.
    GroupManager gm = s_WsCon.getGroupManager(); // Get a Group Manager.
    UserManager um = s_WsCon.getUserManager(); // Get a User Manager.

    // List of the user names to the remove from the managers list
    Item manager;
    int len = ((managers != null)? managers.length : 0);
    long [] mgrList = new long[len];
    
    // Convert the user names to user ids
    for (int i = 0; i < len; i++)
    {
      // get the user id from the user name
      manager = um.getUser(managers[i], null);
      // Ids keep the order of the names, as in the other conversion loops.
      mgrList[i] = manager.getId();
    }

    // Parameters for the remove managers definition
    NamedValue[] removeMgrDef = WsUtility.newNamedValueArray(
        new Object[][]
          {
            { "MANAGER_LIST", mgrList }
          });

    // Group Attributes Array
    AttributeRequest[] group_attr = WsUtility.newAttributeRequestArray(
                      new String[] {"MANAGER_LIST"});

    // Remove the list of users from the group managers list
    Item gp = gm.removeUsers(group.getId(), removeMgrDef, group_attr);

    // Write group attributes to Console
    WsUtility.log("Removes managers");
    WsUtility.log("  ", gp);
    return gp;
  }

  /**
   * Deletes the group specified in the group parameter.
   * 
   * @param group group Item to delete.
   * @throws FdkException
   * @throws RemoteException
   */
  public static void deleteGroup(Item group)
    throws FdkException, RemoteException
  {
    // Deletes by id only. The members and managers added earlier need no separate removal first.
    GroupManager gm = s_WsCon.getGroupManager(); // Get a Group Manager.
    
    // Delete the group
    gm.deleteGroup(group.getId());
  }

  /** Variable declaration section. */  
  private static WsConnection s_WsCon;
}
