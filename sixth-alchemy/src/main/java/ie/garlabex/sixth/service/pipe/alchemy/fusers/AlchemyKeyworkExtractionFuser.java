/*
 * Fuser pipe registered as KeywordExtraction. The constructor gives the adaptor, name and id to
 * the superclass, and getRelatedData returns the map the same adaptor yields for that name.
 */
package ie.garlabex.sixth.service.pipe.alchemy.fusers;

import ie.garlabex.sixth.core.cyber.adaptor.pipe.AbstractPipeAdaptor;
import ie.garlabex.sixth.core.cyber.adaptor.sensor.DataModel;
import ie.garlabex.sixth.core.cyber.pipe.AbstractFuserPipe;

import java.util.Map;

public class AlchemyKeyworkExtractionFuser extends AbstractFuserPipe {

    /**
     * A second reference to the adaptor given to the superclass, so getRelatedData can call
     * getResource itself.
     */
    private AbstractPipeAdaptor adaptor;

    public static final String pipename = "KeywordExtraction";

    public AlchemyKeyworkExtractionFuser(AbstractPipeAdaptor adaptor, int id) {
        super(adaptor, pipename, id);
        this.adaptor = adaptor;
    }

    @Override
    public String pipeData(String data) {
        return null;
    }

    @Override
    protected Map<String, String> getRelatedData(DataModel model) {

        // The lookup is keyed by this pipe's name plus the reading's value at the modality key.
        return adaptor.getResource(pipename, getModalityValue());
    }
}
