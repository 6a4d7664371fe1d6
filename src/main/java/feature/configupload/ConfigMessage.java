package feature.configupload;

import jfix.FixMessage;
import jfix.Message;

public class ConfigMessage extends Message {
    private static final int TYPE_CODE = 0;
    private final String label;
    private final int number;
    private String firstText;
    private String secondText;

    public ConfigMessage(String label, int number) {
        super('U');
        this.label = label;
        this.firstText = null;
        this.number = number;
        this.secondText = null;
    }

    public ConfigMessage(FixMessage params) {
        super('U');
        boolean mode = S3CommunicationRequest.mode != 0;
        int type = params.getInt(6385);

        this.number = params.getInt(6383);

        // Only when mode is zero and tag 6385 equals 0 does the text go to firstText, with an
        // empty label; otherwise it goes to secondText and label is null.
        if (!mode && 0 == type) {
            this.firstText = params.get(6384);
            this.label = "";
            this.secondText = null;
        } else {
            this.firstText = null;
            this.secondText = params.get(6384);
            this.label = null;
        }
    }

    @Override
    public void encode(StringBuffer params) {
        appendTag(params, 6040, 58);
        appendTag(params, 6383, this.number);
        appendTag(params, 6384, this.label);
    }

    public String getFirstText() {
        return this.firstText;
    }

    public int getNumber() {
        return this.number;
    }

    public String getSecondText() {
        return this.secondText;
    }
}
