/*
 * Fuser pipe named sentiment. The adaptor, name and id go to the superclass, and related data
 * comes from the adaptor's resource for this name and the modality value.
 */
package ie.garlabex.sixth.service.pipe.alchemy.fusers;

import ie.garlabex.sixth.core.cyber.adaptor.pipe.AbstractPipeAdaptor;
import ie.garlabex.sixth.core.cyber.adaptor.sensor.DataModel;
import ie.garlabex.sixth.core.cyber.pipe.AbstractFuserPipe;

import java.util.Map;

public class AlchemySentimentFuser extends AbstractFuserPipe {

    private AbstractPipeAdaptor adaptor;

    /**
     * This exact lowercase string is both the registered pipe name and the getResource key.
     */
    public static final String pipeName = "sentiment";

    public AlchemySentimentFuser(AbstractPipeAdaptor adaptor, int id) {
        super(adaptor, pipeName, id);
        this.adaptor = adaptor;
    }

    @Override
    public String pipeData(String data) {
        return null;
    }

    @Override
    protected Map<String, String> getRelatedData(DataModel model) {

        return adaptor.getResource(pipeName, getModalityValue());
    }
}
