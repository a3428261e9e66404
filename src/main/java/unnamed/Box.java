package unnamed;

import com.google.android.exoplayer2.util.ParsableByteArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Base class for boxes identified by a fourCC type. */
public abstract class Box {

	/** The fourCC conventionally used to identify the type of the box. */
	public final int type;

	public Box(int type) {
		this.type = type;
	}

	/** Interprets the input integer as fourCC character string and returns the result. */
	public static String fourCcToString(int fourCc) {
		StringBuilder stringBuilder = new StringBuilder("");
		stringBuilder.append((char) ((fourCc >> 24) & 0xFF));
		stringBuilder.append((char) ((fourCc >> 16) & 0xFF));
		stringBuilder.append((char) ((fourCc >> 8) & 0xFF));
		stringBuilder.append((char) (fourCc & 0xFF));
		return stringBuilder.toString();
	}

	@Override
	public String toString() {
		return fourCcToString(type);
	}

	/** A leaf box. */
	public static final class LeafBox extends Box {

		/** The box's data. */
		public final ParsableByteArray data;

		public LeafBox(int type, ParsableByteArray data) {
			super(type);
			this.data = data;
		}
	}

	/** A composite box that can hold other boxes. */
	public static final class ContainerBox extends Box {

		public final long extendedSize;
		/** The contained leaf boxes. */
		public final List<LeafBox> leaves;
		/** The contained container boxes. */
		public final List<ContainerBox> containers;

		public ContainerBox(int type, long extendedSize) {
			super(type);
			this.extendedSize = extendedSize;
			leaves = new ArrayList<>();
			containers = new ArrayList<>();
		}

		/**
		 * Returns the first direct child container of the given type, or null if none matches;
		 * nested containers are not searched.
		 */
		public ContainerBox findContainer(int type) {
			for (int i = 0, size = containers.size(); i < size; i++) {
				ContainerBox container = containers.get(i);
				if (container.type == type) {
					return container;
				}
			}

			return null;
		}

		/**
		 * Returns the first direct leaf of the given type, or null if none matches.
		 */
		public LeafBox findLeaf(int type) {
			for (int i = 0, size = leaves.size(); i < size; i++) {
				final LeafBox leaf = leaves.get(i);
				if (leaf.type == type) {
					return leaf;
				}
			}
			return null;
		}

		@Override
		public String toString() {
			// Children print through their own toString, so nested containers list recursively
			// while leaves show only their fourCC.
			return Box.fourCcToString(type)
					+ " leaves: " + Arrays.toString(leaves.toArray())
					+ " containers: " + Arrays.toString(containers.toArray());
		}
	}
}
