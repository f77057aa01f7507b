/*
 * Describes binary services to the metadata framework. It returns one group, then one
 * BinaryService per binary TemplateService in the container. For each described service,
 * fetchDetails finds the matching template service and derives the input list from template text
 * through BinaryUtils. No state is kept in the explorer, and every method reads the
 * TemplateServiceContainer it is given.
 */
package com.wellato.dataadapter.binary;

import com.wellato.adapter.annotations.meta.Explore;
import com.wellato.adapter.annotations.meta.MetadataExplorer;
import com.wellato.adapter.annotations.service.DescribeService;
import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.dataadapter.template.TemplateConfig;
import com.wellato.dataadapter.template.TemplateService;
import com.wellato.dataadapter.template.TemplateServiceContainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

@MetadataExplorer
public class BinaryExplorer {

	@Explore
	public List<BinaryGroup> getAllGroups(TemplateServiceContainer templateServices) throws DataAdapterException {
		// A null, empty or whitespace-only group name falls back to the label "Binary".
		String groupName = StringUtils.isNotBlank(templateServices.getGroupName()) ? templateServices.getGroupName()
				: "Binary";
		return Arrays.asList(new BinaryGroup(groupName));
	}

	@Explore(onGroupType = BinaryGroup.class, forChild = BinaryService.class)
	public List<BinaryService> getBinaryServices(TemplateServiceContainer templateServices) {
		List<BinaryService> binaryList = new ArrayList<BinaryService>();
		List<TemplateService> binaryServices = templateServices.getBinaryService();

		for (TemplateService service : binaryServices) {
			// Only the name is copied here; the input types stay empty until fetchDetails runs for
			// this service.
			BinaryService binaryService = new BinaryService(service.getName());

			binaryList.add(binaryService);
		}
		return binaryList;
	}

	@DescribeService(onServiceType = BinaryService.class)
	public void fetchDetails(BinaryService servicesMetadata, TemplateServiceContainer templateServices) {
		for (TemplateService service : templateServices.getBinaryService()) {
			// Names match case-insensitively, and the outer loop does not stop at the first match.
			// If two template services share a name, the later one's inputs overwrite the earlier
			// one's.
			if (service.getName().equalsIgnoreCase(servicesMetadata.getName())) {
				for (TemplateConfig config : service.getTemplates()) {
					// Blank templates are skipped, so a service whose templates are all blank
					// keeps its previous input list.
					if (StringUtils.isNotBlank(config.getTemplateData())) {
						servicesMetadata.setInputTypes(BinaryUtils.extractInputFromTemplate(config.getTemplateData(),
								templateServices.getConnectionPropertyContainer()));
						// Only the first template is rendered on invoke, so its inputs are the service's.
						break;
					}
				}
			}
		}
	}
}
