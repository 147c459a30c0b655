/*
 * Fuser pipe named EntityExtraction. Its related data is the map the adaptor returns for this name
 * and the current modality value.
 */
package ie.garlabex.sixth.service.pipe.alchemy.fusers;

import ie.garlabex.sixth.core.cyber.adaptor.pipe.AbstractPipeAdaptor;
import ie.garlabex.sixth.core.cyber.adaptor.sensor.DataModel;
import ie.garlabex.sixth.core.cyber.pipe.AbstractFuserPipe;

import java.util.Map;

public class AlchemyNamedEntityExtractionFuser extends AbstractFuserPipe {

    private AbstractPipeAdaptor adaptor;

    /**
     * The same constant goes to the superclass and to getResource, so the registered name and the
     * lookup key always match.
     */
    public static final String pipename = "EntityExtraction";

    public AlchemyNamedEntityExtractionFuser(AbstractPipeAdaptor adaptor, int id) {
        super(adaptor, pipename, id);
        this.adaptor = adaptor;
    }

    @Override
    public String pipeData(String data) {
        return null;
    }

    @Override
    protected Map<String, String> getRelatedData(DataModel model) {

        return adaptor.getResource(pipename, getModalityValue());
    }
}
