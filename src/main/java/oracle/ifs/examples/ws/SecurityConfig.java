package oracle.ifs.examples.ws;

import java.rmi.RemoteException;
import java.util.Properties;

import oracle.ifs.fdk.AttributeRequest;
import oracle.ifs.fdk.CommonManager;
import oracle.ifs.fdk.DomainManager;
import oracle.ifs.fdk.FdkException;
import oracle.ifs.fdk.Item;
import oracle.ifs.fdk.NamedValue;

/**
 * Example that logs in with the properties file named by the first argument, logs the default
 * domain's security grants, reports whether its configuration is explicit, then logs out.
 */
public class SecurityConfig {

	private static WsConnection s_WsCon = null;  // Web Service Connection
	
	// Execute security examples
	public static void main(String[] args) {
		try {
			// Load the property file as input parameter
			Properties prop = WsUtility.getProperty(args[0]);
			
			// Read arguments from the property file to form the url string
 			String serverUrl = new StringBuffer("http://")
 				.append(prop.getProperty("hostname"))
 				.append(":")
 				.append(prop.getProperty("port"))
 				.append("/content/ws")
 				.toString();
 			
 			// Create the Web Service Connection
 			s_WsCon =  WsConnection.login(
 					serverUrl,
                    prop.getProperty("user"),
                    prop.getProperty("password")
 					);         
	         
			// The inner try makes logout run once login has succeeded, even when a lookup fails;
			// if login itself throws, there is no connection to log out.
			try {
				// Construct the DomainManager from the WsCon.
				DomainManager dm = s_WsCon.getDomainManager();				

				// Get the default domain and store it
				Item domain = dm.getDefaultDomain(null);

				//Return the security configuration for a domain
				getSecurityConfig(domain);
				
				//Find  whether domain has explicit security configuration or not
				checkSecurityConfig(domain);

			} finally {
				s_WsCon.logout();
			}
		} catch (Throwable t) {
			// Every failure, including a missing first argument, ends up here and is only printed.
			t.printStackTrace();
		}
	}

	 /* Logs the security configuration grants of a domain.
	  * @param domainItem Domain item for which security configuration is to be fetched
	 */
	public static void getSecurityConfig(Item domainItem)
			throws RemoteException, FdkException {

		// Requesting Attributes SECURITY_CONFIGURATION
		// Get Item reference for domain
		CommonManager cm = s_WsCon.getCommonManager();
		// Only requested attributes come back, so each nested level must be named:
		// SECURITY_CONFIGURATION yields an item, its GRANTS yields grant items, and each grant
		// carries these four attributes.
		AttributeRequest[] scAttrs = { WsUtility
				.newAttributeRequest(
						"SECURITY_CONFIGURATION",
						new AttributeRequest[] { WsUtility
								.newAttributeRequest(
										"GRANTS",
										new AttributeRequest[] {
												WsUtility
														.newAttributeRequest("GRANTEE"),
												WsUtility
														.newAttributeRequest("ROLES"),
												WsUtility
														.newAttributeRequest("PROPAGATING"),
												WsUtility
														.newAttributeRequest("HAS_ADMIN_ROLES") }) }) };
		// Re-fetches the domain by id because the attributes read below come only from this
		// request, not from the item passed in.
		Item domain = cm.getItem(domainItem.getId(), scAttrs);
		// Extracting secConfigItem from the domain's attributes array
		NamedValue[] fnv = domain.getRequestedAttributes();
		for (int i = 0; i < fnv.length; i++) {
			// Names are matched case-insensitively; if an attribute is absent, nothing is logged
			// for it.
			if (fnv[i].getName().equalsIgnoreCase("SECURITY_CONFIGURATION")) {
				Item secConfigItem = (Item) fnv[i].getValue();
				// Extracting grant Item array from secConfigItem's attributes
				// array
				NamedValue[] scnv = secConfigItem.getRequestedAttributes();
				for (int j = 0; j < scnv.length; j++) {
					if (scnv[j].getName().equalsIgnoreCase("GRANTS")) {
						// One item per grant; each grant's attributes are logged in the order the
						// array holds them, not the request order.
						Item[] grantItems = (Item[]) scnv[j].getValue();
						for (int k = 0; k < grantItems.length; k++) {
							// Extracting grnv array which contains Grantee,
							// Roles, Propagating and Has Admin Roles
							NamedValue[] grnv = grantItems[k]
									.getRequestedAttributes();
							for (int l = 0; l < grnv.length; l++) {

								if (grnv[l].getName().equalsIgnoreCase(
										"GRANTEE")) {
									// Get the Grantee from grnv array
									Item granteeItem = (Item) grnv[l]
											.getValue();
									WsUtility.log("Grantee Name = " + granteeItem.getName());

								}

								if (grnv[l].getName().equalsIgnoreCase("ROLES")) {
									// Get all the roles of the grant
									Item[] roleItems = (Item[]) grnv[l]
											.getValue();
									for (int m = 0; m < roleItems.length; m++) {
										WsUtility.log("Roles Name = " + roleItems[m].getName());

									}
								}

								if (grnv[l].getName().equalsIgnoreCase(
										"PROPAGATING")) {
									// Find whether security is propagating or
									// not
									Boolean isPropagating = (Boolean) grnv[l]
											.getValue();
									WsUtility.log("Security is propagating = " + isPropagating.booleanValue());

								}

								if (grnv[l].getName().equalsIgnoreCase(
										"HAS_ADMIN_ROLES")) {
									// Find whether roles defined are admin
									// roles or not
									Boolean isAdminRole = (Boolean) grnv[l]
											.getValue();
									WsUtility.log("Is it admin roles = " + isAdminRole.booleanValue());

								}

							}

						}
					}
				}
			}
		}
	}
	
	/*
	 * The method takes a domain as an input parameter and check whether explicit 
	 * security configuration has been defined for the domain 
	 * @param domainItem Domain item
	 */
	public static void checkSecurityConfig(Item domainItem) throws FdkException, RemoteException{
		CommonManager cm = s_WsCon.getCommonManager();
		AttributeRequest[] chkScAttrs = { WsUtility
				.newAttributeRequest("HAS_EXPLICIT_SECURITY_CONFIGURATION") };
		// A separate fetch that asks only for the explicit-configuration flag.
		Item domain = cm.getItem(domainItem.getId(), chkScAttrs);
		NamedValue[] nv = domain.getRequestedAttributes();

		for (int i = 0; i < nv.length; i++) {
			if (nv[i].getName().equalsIgnoreCase(
					"HAS_EXPLICIT_SECURITY_CONFIGURATION")) {
				Boolean hasExplicit = (Boolean) nv[i].getValue();
				System.out
						.println("Is explicit security configuration set = "
								+ hasExplicit.booleanValue());

			}
		}
	}

}
