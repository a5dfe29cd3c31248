/*
 * Package-private enum naming the two WSDL versions the parser tells apart by the document's root
 * element.
 */
package at.ac.tuwien.infosys.dsg.daiosPlugins.sawsdl.fastparser;

enum WSDLVersion {
    WSDL1_1,
    /**
     * Any root element whose local name is not the WSDL 1.1 root tag yields this value.
     */
    WSDL2
}
