package net.brirono.connectors.ocs;

/**
 * The id of an item of the content server and its absolute path.
 */
public class IdNamePair {

	/**
	 * Plain holder with no checks: id stays 0 and absPath null until their setters run.
	 */
	private long id;
	private String absPath;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getAbsPath() {
		return absPath;
	}

	public void setAbsPath(String absPath) {
		this.absPath = absPath;
	}
}
