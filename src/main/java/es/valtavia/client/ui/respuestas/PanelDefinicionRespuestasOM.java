package es.valtavia.client.ui.respuestas;

import com.smartgwt.client.types.ListGridFieldType;
import com.smartgwt.client.widgets.Label;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.ButtonItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.layout.LayoutSpacer;

import es.valtavia.shared.dto.RespuestaPregunta;
import es.valtavia.shared.dto.RespuestaPreguntaOM;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid columns id and version are hidden. They travel with each row so existing options are saved
 * back with their identity; rows added by the user have neither.
 */
public class PanelDefinicionRespuestasOM extends PanelDefinicionRespuestasBase {
	/**
	 * Panel de respuesta del tipo "respuesta múltiple".
	 * Informa de un listado en el que pueden añadirse filas; las filas tendrán UN valor válido y otro especial   
	 * Indicando que la respuesta es correcta para este tipo de pregunta, o no.
	 * 
	 * Permite además, definir las opciones de respuesta, desde una fila final con un formulario para crear infomación
	 * Cada fila creada definirá el texto de la respuesta (obligatoriamente), y si la respuesta es correcta o no.
	 * Estos objetos son los que se tienen que devolver mediante el método a implementar en todas las subclases.
	 * 
	 */
	private ListGrid listadoRespuestas;
	private DynamicForm formNuevaOpcion;

	public PanelDefinicionRespuestasOM() {
		setPadding(10);
		setMembersMargin(5);
		
		Label lblOpciones = new Label("<h3>Opciones a elegir</h3>");
		lblOpciones.setHeight("24px");
		addMember(lblOpciones);
		
		// Must exist before the Añadir handler runs, because that handler adds rows to this grid.
		listadoRespuestas = creaListado();
		addMember(listadoRespuestas);
		
		formNuevaOpcion = new DynamicForm();
		formNuevaOpcion.setPadding(10);
		formNuevaOpcion.setIsGroup(true);
		formNuevaOpcion.setGroupTitle("Nueva opción");
		formNuevaOpcion.setWidth("100%");
		formNuevaOpcion.setNumCols(2);
		formNuevaOpcion.setColWidths("*",50);
		
		TextAreaItem textAreaItem = new TextAreaItem("respuesta", "Nueva opción");
		textAreaItem.setWidth("*");
		textAreaItem.setHeight(50);
		textAreaItem.setColSpan(1);
		textAreaItem.setShowTitle(false);
		// An empty option fails the validation done before it is added
		textAreaItem.setRequired(true);
		textAreaItem.setEndRow(false);
		
	    ButtonItem addItem = new ButtonItem("addbutton", "Añadir");  
	    addItem.setStartRow(false);
	    addItem.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				// A row is added only if the form validates. Afterwards the form is cleared and
				// refocused for the next option.
				if (formNuevaOpcion.validate()) {
					// The record holds only the form's fields, so the new row has no id, version
					// or correcto until the grid fills them.
					listadoRespuestas.addData(formNuevaOpcion.getValuesAsRecord());
					formNuevaOpcion.clearValues();
					formNuevaOpcion.focusInItem("respuesta");
				}				
			}
		});
	    formNuevaOpcion.setFields(textAreaItem, addItem);
	    
	    addMember(formNuevaOpcion);
	    
	    LayoutSpacer layoutSpacer = new LayoutSpacer();
	    layoutSpacer.setHeight("20");
	    addMember(layoutSpacer);
	    
	    addMember(creaBotonGuardar());
	}
	
	/* (non-Javadoc)
	 * @see es.valtavia.client.ui.respuestas.PanelDefinicionRespuestasBase#obtieneRespuestasAGuardar()
	 */
	@Override
	protected List<RespuestaPregunta> obtieneRespuestasAGuardar() {
		// Builds new DTOs from the grid rows in grid order. Rows removed in the grid do not appear
		// in the result.
		List<RespuestaPregunta> respuestasGuardar = new ArrayList<RespuestaPregunta>();
		for (final ListGridRecord opcion: listadoRespuestas.getRecords()) {
			RespuestaPreguntaOM om = new RespuestaPreguntaOM();
			// las opciones recién añadidas aún no tienen identificador
			Integer id = opcion.getAttributeAsInt("id");
			// For example, an id of 7 becomes 7L; a row without an id keeps null.
			om.setId(id != null ? new Long(id.intValue()) : null);
			om.setRespuesta(opcion.getAttribute("respuesta"));
			om.setCorrecta(opcion.getAttributeAsBoolean("correcto"));
			// Null for rows added in this panel.
			om.setVersion(opcion.getAttributeAsInt("version"));
			respuestasGuardar.add(om);
		}
		return respuestasGuardar;
	}
	
	/**
	 * Hidden fields still keep their attributes on each record, which the save step reads back.
	 */
	private ListGrid creaListado() {
		final ListGrid lg = new ListGrid();
		// Lets the user delete rows.
		lg.setCanRemoveRecords(true);
		lg.setHeight("161px");
		ListGridField idField = new ListGridField("id");
		idField.setHidden(true);
		ListGridField fCorrecto = new ListGridField("correcto", "Correcto");
		fCorrecto.setCanEdit(true);
		fCorrecto.setType(ListGridFieldType.BOOLEAN);
		ListGridField fVersion = new ListGridField("version");
		fVersion.setHidden(true);
		lg.setFields(idField,new ListGridField("respuesta", "Opción"),fCorrecto, fVersion);
		return lg;
	}
	
	@Override
	public String identificadorTipo() {
		return "OM";
	}

	/* (non-Javadoc)
	 * @see es.valtavia.client.ui.respuestas.PanelDefinicionRespuestasBase#cargarRespuestas(java.util.List)
	 */
	@Override
	public void cargarRespuestas(List<RespuestaPregunta> respuestas) {
		// Empties the grid first, so loading twice does not duplicate rows.
		listadoRespuestas.setData(new ListGridRecord[]{});
		for (RespuestaPregunta respuesta: respuestas) {
			RespuestaPreguntaOM respuestaOM = (RespuestaPreguntaOM)respuesta;
			ListGridRecord r = new ListGridRecord();
			// Every loaded option must have non-null id and version, because intValue is called on
			// both.
			r.setAttribute("id", respuestaOM.getId().intValue());
			r.setAttribute("respuesta", respuestaOM.getRespuesta());
			r.setAttribute("correcto", respuestaOM.getCorrecta());
			r.setAttribute("version", respuestaOM.getVersion().intValue());
			listadoRespuestas.addData(r);
		}
	}

}
