/*
 * Immutable key made of a mesh string and a level; equals and hashCode both use the two fields, so
 * it can serve as a hash map key.
 */
package map.layer2;

public class MeshKey {
	private final String mesh;
	private final int    level;

	public MeshKey(String aMesh, int aLevel) {
		mesh = aMesh;
		level = aLevel;
	}

	public String getMesh() {
		return mesh;
	}

	@Override
	public boolean equals(Object anOther) {
		if (!(anOther instanceof MeshKey)) {
			return false;
		}
		final MeshKey otherKey = (MeshKey)anOther;
		// mesh must be non-null, since equals and hashCode call methods on it.
		return (mesh.equals(otherKey.mesh) && (level == otherKey.level));
	}

	@Override
	public int hashCode() {
		return ((155 + level) * 31) + mesh.hashCode();
	}

	@Override
	public String toString() {
		return "[mesh:" + mesh + ", level:" + level + "]";
	}

}
