package app.schematic;

final class FrameWorker extends ProgressThread {
    /**
     * The index of this worker's start frame
     */
    private int startFrame;
    /**
     * The index of this worker's end frame
     */
    private int endFrame;

    /**
     * Constructs a worker which works on the frames from start to end
     */
    public FrameWorker(String name, int start, int end) {
        super(name);
        startFrame = start;
        endFrame = end;
    }

    /**
     * Creates all the images in sequence.
     */
    @Override
    public final void run() {
        int size = endFrame - startFrame;
        for (int i = startFrame; i < endFrame; i++) {
            // Save a copy of the image
            SchematicCanvas canvas = ProjectController.createFrame(i, VideoCreator.scaledSize, Palette.getImageFrameColor());
            String title = VideoCreator.outputBaseName + TextUtils.padLeftZeros(i, VideoCreator.frameDigits);
            ImageSaver.saveImage(title, VideoCreator.imageExtension, canvas);
            progress = (byte) (((i + 1 - startFrame) * 100) / size);
            if (owner == null) {
                System.out.println("Progress= "
                        .concat("" + progress)
                        .concat("" + getName())
                        .concat(" created img:")
                        .concat(title)
                );
            } else {
                owner.updateProgress(this);
            }
        }
    }
}
