package common.reflect

/**
 * Marks what can be told apart by a label, such as the classes that Identifiable describes.
 */
interface Labelled
